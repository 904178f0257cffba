/*
 * Loads a user's feedback entries through getFeedbackList and delivers each non-null page to the
 * view. Both methods share one request shape and one error path, which calls hideLoading. They
 * differ only in whether the list goes to showFeedback or to appendFeedback. A null page and a
 * missing view both end without any call.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.FeedbackBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import org.jetbrains.annotations.NotNull;

import app.presenter.contract.FeedbackPresenter;
import app.presenter.contract.FeedbackView;
import rx.transformer.TransformerFactory;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Lists the feedback entries of the given user page by page. loadFeedback shows a page and
 * loadFeedbackMore appends one.
 */
public final class FeedbackListPresenter extends RxPresenter<FeedbackView> implements FeedbackPresenter {

    @Override
    public void loadFeedback(String userId, int start, int length) {
        // start and length are passed through unchanged. The presenter holds no paging state, so the
        // caller tracks which page comes next.
        ReadRemoteRepository.Companion.getInstance().getFeedbackList(userId,start,length).compose(
            TransformerFactory.INSTANCE.<HttpResultList<FeedbackBean>>create()
        ).subscribe(new SingleObserver<HttpResultList<FeedbackBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResultList<FeedbackBean> resultList) {
                List<FeedbackBean> result = resultList.getData();
                // An empty but non-null list still reaches showFeedback; only null is filtered
                // out.
                if (result!=null){
                    if (getView()!=null)getView().showFeedback(result);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                // The throwable is dropped, and no message reaches the view.
                if (getView()!=null)getView().hideLoading();
            }
        });
    }

    @Override
    public void loadFeedbackMore(String userId, int start, int length) {
        // Runs with whatever start and length the caller chose for the next page; nothing here
        // compares them with the previous call.
        ReadRemoteRepository.Companion.getInstance().getFeedbackList(userId,start,length).compose(
            TransformerFactory.INSTANCE.<HttpResultList<FeedbackBean>>create()
        ).subscribe(new SingleObserver<HttpResultList<FeedbackBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResultList<FeedbackBean> resultList) {
                List<FeedbackBean> result = resultList.getData();
                if (result!=null){
                    // appendFeedback receives only the newly loaded page, not the combined list.
                    if (getView()!=null)getView().appendFeedback(result);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                if (getView()!=null)getView().hideLoading();
            }
        });
    }
}
