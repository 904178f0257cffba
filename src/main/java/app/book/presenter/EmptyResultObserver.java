/*
 * Subscribes to a Single and ignores all three signals, so both the response and any error are
 * dropped. statViews uses it for a fire-and-forget call.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.packages.HttpResult;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class EmptyResultObserver implements SingleObserver<HttpResult<String>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(HttpResult<String> resultList) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
