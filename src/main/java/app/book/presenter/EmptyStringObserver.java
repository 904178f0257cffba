/*
 * A SingleObserver for HttpResult<String> replies whose callbacks all do nothing, used by
 * loadDeepLink to send a request without handling its result.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.packages.HttpResult;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public final class EmptyStringObserver implements SingleObserver<HttpResult<String>> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onSuccess(HttpResult<String> result) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }
}
