/*
 * Requests a user's coin history one page at a time and passes each non-null list to the view.
 * loadCoinHistory sends the list to showCoinHistory and loadCoinHistoryMore sends it to
 * appendCoinHistory. On error, both only call hideLoading. The paging position stays with the
 * caller, because start and length are forwarded unchanged and nothing is stored here.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.CoinHistoryBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import org.jetbrains.annotations.NotNull;

import app.presenter.contract.CoinHistoryView;
import rx.transformer.TransformerFactory;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Pages through the coin history of the given user. Both methods issue the same request and
 * differ only in which view method gets the list.
 */
public final class CoinHistoryPresenter extends RxPresenter<CoinHistoryView> implements app.presenter.contract.CoinHistoryPresenter {

    @Override
    public void loadCoinHistory(String userId, int start, int length) {
        // This presenter always passes null as the fourth argument to getCoinHistory; only userId,
        // start and length vary.
        ReadRemoteRepository.Companion.getInstance().getCoinHistory(userId, start, length, null).compose(
            TransformerFactory.INSTANCE.<HttpResultList<CoinHistoryBean>>create()
        ).subscribe(new SingleObserver<HttpResultList<CoinHistoryBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResultList<CoinHistoryBean> resultList) {
                List<CoinHistoryBean> data = resultList.getData();
                // A null list ends the call silently, with no show call and no hideLoading.
                if (data != null) {
                    if (getView() != null) getView().showCoinHistory(data);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                // The throwable is discarded, so the view gets no error details and only leaves
                // its loading state.
                if (getView() != null) getView().hideLoading();
            }
        });
    }

    @Override
    public void loadCoinHistoryMore(String userId, int start, int length) {
        ReadRemoteRepository.Companion.getInstance().getCoinHistory(userId, start, length, null).compose(
            TransformerFactory.INSTANCE.<HttpResultList<CoinHistoryBean>>create()
        ).subscribe(new SingleObserver<HttpResultList<CoinHistoryBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResultList<CoinHistoryBean> resultList) {
                List<CoinHistoryBean> data = resultList.getData();
                // As in the first load, a null list leaves the view untouched, including its
                // loading state.
                if (data != null) {
                    if (getView() != null) getView().appendCoinHistory(data);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                // Errors are not logged here either.
                if (getView() != null) getView().hideLoading();
            }
        });
    }
}
