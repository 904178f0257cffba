package app.net.ip;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * 通过 RxJava 统一切换线程
 */
public final class RxTransformer {
    public static final RxTransformer INSTANCE = new RxTransformer();

    public RxTransformer() {
        super();
    }

    public static final <T> SingleSource<T> applySchedulers(@NotNull Single<T> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, "upstream");
        // Applies subscribeOn and then observeOn to upstream and returns the result. A null upstream fails at once
        // with the parameter name.
        Single<T> observable = upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(observable, "upstream.subscribeOn(Sch\u2026dSchedulers.mainThread())");

        return observable;
    }
}
