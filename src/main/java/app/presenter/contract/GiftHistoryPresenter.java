package app.presenter.contract;

import app.mvp.Presenter;

/**
 * load and loadMore take the same uid, type and limit arguments.
 */
public interface GiftHistoryPresenter extends Presenter<GiftHistoryView> {
    void loadGiftHistory(String uid, int type, int limit);
    void loadGiftHistoryMore(String uid, int type, int limit);
}
