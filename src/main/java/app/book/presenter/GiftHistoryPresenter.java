/*
 * Pages through a user's gift history via getGiftHistory and sends each non-null list to the view.
 * The first load goes to showGiftHistory and later pages go to appendGiftHistory. A failed request
 * on either path only triggers hideLoading. The two methods share no fields, so overlapping calls
 * run independently and their results arrive in whatever order the replies come back.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.GiftHistoryBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import org.jetbrains.annotations.NotNull;

import app.presenter.contract.GiftHistoryView;
import rx.transformer.TransformerFactory;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The contract interface has the same simple name as this class, so it is written fully qualified.
 */
public final class GiftHistoryPresenter extends RxPresenter<GiftHistoryView> implements app.presenter.contract.GiftHistoryPresenter {

    @Override
    public void loadGiftHistory(String userId, int start, int length) {
        // The presenter keeps no page counter, so start and length come from the caller on every
        // call.
        ReadRemoteRepository.Companion.getInstance().getGiftHistory(userId,start,length).compose(
            TransformerFactory.INSTANCE.<HttpResultList<GiftHistoryBean>>create()
        ).subscribe(new SingleObserver<HttpResultList<GiftHistoryBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResultList<GiftHistoryBean> resultList) {
                List<GiftHistoryBean> result = resultList.getData();
                // Null data is ignored without touching the loading state, while an empty list
                // still goes through.
                if (result!=null){
                    if (getView()!=null)getView().showGiftHistory(result);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                if (getView()!=null)getView().hideLoading();
            }
        });
    }

    @Override
    public void loadGiftHistoryMore(String userId, int start, int length) {
        // start and length are forwarded as given; the caller supplies the values for the next
        // page.
        ReadRemoteRepository.Companion.getInstance().getGiftHistory(userId,start,length).compose(
            TransformerFactory.INSTANCE.<HttpResultList<GiftHistoryBean>>create()
        ).subscribe(new SingleObserver<HttpResultList<GiftHistoryBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResultList<GiftHistoryBean> resultList) {
                List<GiftHistoryBean> result = resultList.getData();
                if (result!=null){
                    if (getView()!=null)getView().appendGiftHistory(result);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                // Errors are neither logged nor shown.
                if (getView()!=null)getView().hideLoading();
            }
        });
    }
}
