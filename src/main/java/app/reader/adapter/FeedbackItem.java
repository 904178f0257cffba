/*
 * Binds one FeedbackBean into a feedback history row: the user's comment, the reply when one
 * exists, and the creation date. The reply view is hidden when getReplay returns null. Otherwise
 * it is shown with the reply formatted through feedback_content_format.
 */
package app.reader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.FeedbackBean;

import app.mvp.item.BaseItemBinder;

public final class FeedbackItem extends BaseItemBinder<FeedbackBean> {

    public TextView title, content, time;

    @Override
    public void onViewCreated() {
        title = findView(R.id.tvFeedbackTitle);
        content = findView(R.id.tvFeedbackContent);
        time = findView(R.id.tvFeedbackTime);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_feedback_history;
    }

    @Override
    public void bindData(FeedbackBean data, int position) {
        if(title != null){
            title.setText(data.getComment());
        }
        // Both branches set visibility because rows are reused. Only null hides the reply, so an
        // empty reply string still shows the content view.
        if(data.getReplay()==null){
            if(content != null){
                content.setVisibility(View.GONE);
            }
        }else{
            if(content != null){
                content.setVisibility(View.VISIBLE);
                Context context = getContext();
                // With no context, the reply text is set to null instead of being formatted.
                content.setText(context != null ? context.getString(R.string.feedback_content_format, data.getReplay()) : null);
            }
        }
        if(time != null){
            time.setText(data.getCreate_date());
        }
    }
}
