/*
 * Fetches a user's owned chapters in pages and sends each page to the view, either as a first list
 * or as an addition to the one already shown. Both methods build their request from userId, start
 * and length and keep no paging state, so the caller has to advance start itself. They differ only
 * in their callbacks: the first load shows the list, the follow-up appends it, and the follow-up
 * also hides loading when the data is null.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.ChapterOwnedBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import org.jetbrains.annotations.NotNull;

import app.presenter.contract.OwnedChaptersPresenter;
import app.presenter.contract.OwnedChaptersView;
import rx.transformer.TransformerFactory;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Loads pages of chapters owned by the given user. The same repository call serves both the
 * first-page and follow-up loads.
 */
public final class ChapterOwnedPresenter extends RxPresenter<OwnedChaptersView> implements OwnedChaptersPresenter {

    @Override
    public void loadOwnedChapters(String userId, int start, int length) {
        // Results of this first load go to showOwnedChapters rather than appendOwnedChapters.
        ReadRemoteRepository.Companion.getInstance().getChapterOwnedBeanPackage(userId, start, length).compose(
            TransformerFactory.INSTANCE.<HttpResultList<ChapterOwnedBean>>create()
        ).subscribe(new SingleObserver<HttpResultList<ChapterOwnedBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResultList<ChapterOwnedBean> resultList) {
                List<ChapterOwnedBean> data = resultList.getData();
                // With null data nothing is called on the view, unlike loadOwnedChaptersMore,
                // which hides the loading indicator in that case.
                if (data != null) {
                    if (getView() != null) getView().showOwnedChapters(data);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                // An error only hides loading; the throwable is neither logged nor shown.
                if (getView() != null) getView().hideLoading();
            }
        });
    }

    @Override
    public void loadOwnedChaptersMore(String userId, int start, int length) {
        ReadRemoteRepository.Companion.getInstance().getChapterOwnedBeanPackage(userId, start, length).compose(
            TransformerFactory.INSTANCE.<HttpResultList<ChapterOwnedBean>>create()
        ).subscribe(new SingleObserver<HttpResultList<ChapterOwnedBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResultList<ChapterOwnedBean> resultList) {
                List<ChapterOwnedBean> data = resultList.getData();
                // Data and view are checked in one condition. When data arrived but the view is
                // gone, the fallthrough below finds no view either, so no call is made.
                if (data != null && getView() != null) {
                    getView().appendOwnedChapters(data);
                    return;
                }
                // no data delivered: just end the loading state
                if (getView() != null) getView().hideLoading();
            }
            @Override
            public void onError(@NotNull Throwable e) {
                // Errors are handled as in the first load, with hideLoading only.
                if (getView() != null) getView().hideLoading();
            }
        });
    }
}
