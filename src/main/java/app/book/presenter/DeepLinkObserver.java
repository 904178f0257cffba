/*
 * Receives the deep link response as a SingleObserver; each callback only checks that its argument
 * is non-null, throwing if it is null, and the result's contents are never read.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.packages.HttpResult;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class DeepLinkObserver implements SingleObserver<HttpResult<String>> {
    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onSuccess(HttpResult<String> result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
    }
}
