/*
 * Lists gift rules as radio buttons, with at most one checked row, tracked by selectedIndex. Each
 * bind checks a button only when its position equals selectedIndex. A click stores the holder's
 * adapter position and redraws every row, which unchecks the previous choice.
 */
package bookstore.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.GiftRuleBean;

import java.util.List;

public final class GiftRuleAdapter extends RecyclerView.Adapter<GiftRuleAdapter.GiftRuleHolder> {

    public final Context context;
    public final List<GiftRuleBean> rules;
    public int selectedIndex;

    public GiftRuleAdapter(Context context, List<GiftRuleBean> rules) {
        this.context = context;
        this.rules = rules;
        // -1 matches no position, so no button is checked until the user picks one.
        selectedIndex = -1;
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(GiftRuleHolder holder, int position) {
        // The value from getNum() of the rule fills the give_gift_count format string.
        String num = rules.get(position).getNum();
        holder.getRadioButton().setText(context.getString(R.string.give_gift_count, num));
        // Setting the checked state on every bind keeps a recycled button from carrying over a
        // stale check.
        holder.getRadioButton().setChecked(selectedIndex == position);
    }

    @Override
    public GiftRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_radiobutton, parent, false);
        return new GiftRuleHolder(view);
    }

    /**
     * Does not redraw; call notifyDataSetChanged afterwards for the buttons to reflect the new
     * index.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * A non-static inner class, so the click listener can reach the enclosing adapter's
     * setSelectedIndex and notifyDataSetChanged.
     */
    public final class GiftRuleHolder extends RecyclerView.ViewHolder {

        public final RadioButton radioButton;

        public final RadioButton getRadioButton() {
            return radioButton;
        }

        public GiftRuleHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.rbGift);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // select the clicked holder's position and redraw all radio buttons
                    setSelectedIndex(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }
}
