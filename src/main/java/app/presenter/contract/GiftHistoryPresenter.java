package app.presenter.contract;

import app.mvp.Presenter;

/**
 * load and loadMore take the same userId, start and length arguments.
 */
public interface GiftHistoryPresenter extends Presenter<GiftHistoryView> {
    void loadGiftHistory(String userId, int start, int length);
    void loadGiftHistoryMore(String userId, int start, int length);
}
