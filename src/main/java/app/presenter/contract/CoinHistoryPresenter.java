package app.presenter.contract;

import app.mvp.Presenter;

/**
 * load and loadMore take the same userId, start and length arguments.
 */
public interface CoinHistoryPresenter extends Presenter<CoinHistoryView> {
    void loadCoinHistory(String userId, int start, int length);
    void loadCoinHistoryMore(String userId, int start, int length);
}
