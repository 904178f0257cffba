/*
 * Sends a chapter error report to the remote repository and passes the server's string reply to
 * the attached view. Each postChapterError call starts its own request. The reply goes to
 * showReportResult only when it carries data, and a failure reaches the view only as an
 * HttpResultException with code 4010.
 */
package app.book.presenter;

import com.dalriro.reader.excepiton.HttpResultException;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import org.jetbrains.annotations.NotNull;

import app.presenter.contract.ErrorReportPresenter;
import app.presenter.contract.ErrorReportView;
import rx.transformer.TransformerFactory;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 功能：章节失效或错误纠正反馈
 **/
public final class ChapterErrorPresenter extends RxPresenter<ErrorReportView> implements ErrorReportPresenter {

    @Override
    public void postChapterError(String userId, int type, String bookId, String cid, String chapterTitle, String remark) {
        // All six arguments are forwarded unchanged, and the presenter keeps no state between
        // reports.
        ReadRemoteRepository.Companion.getInstance().postChapterError(userId, type, bookId, cid, chapterTitle, remark).compose(
            TransformerFactory.INSTANCE.<HttpResult<String>>create()
        ).subscribe(new SingleObserver<HttpResult<String>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResult<String> result) {
                String data = result.getData();
                // A reply whose data is null is dropped without any view call, as is any reply
                // that arrives after getView() has become null.
                if (data != null) {
                    if (getView() != null) getView().showReportResult(data);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                // Any other throwable, and an HttpResultException with a code other than 4010,
                // ends here with no view call at all.
                if (e instanceof HttpResultException) {
                    HttpResultException exception = (HttpResultException) e;
                    if (exception.getCode() == 4010) {
                        if (getView() != null) getView().showError(exception.getCode(), exception.getMsg());
                    }
                }
            }
        });
    }
}
