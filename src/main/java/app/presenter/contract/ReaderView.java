package app.presenter.contract;

import com.dalriro.reader.model.readbean.GiftRuleBean;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.model.readbean.UserBean;

import app.mvp.MvpView;

import java.util.List;

/**
 * These are the reader screen callbacks. showProgress reports progress against max, and failure,
 * a newly cached chapter and empty each have their own callback.
 */
public interface ReaderView extends MvpView {
    void showLoadingFailed();
    void showGiftRules(List<GiftRuleBean> list);
    void showGiftSuccess();
    void showBookDetail(ReadBookBean data);
    void showChapters(List<ReadBookChapterBean> chapters, boolean refresh);
    void showUser(UserBean data);
    void showProgress(int progress, int max);
    void showChapterCached();
    void showEmpty();
}
