package app.presenter.contract;

import app.mvp.Presenter;

/**
 * load and loadMore take the same uid, types and limit arguments.
 */
public interface CoinHistoryPresenter extends Presenter<CoinHistoryView> {
    void loadCoinHistory(String uid, int types, int limit);
    void loadCoinHistoryMore(String uid, int types, int limit);
}
