package app.net.ip;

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

    public static final <T> i.a.o_2<T> applySchedulers(@NotNull i.a.k_2<T> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, "upstream");
        // Applies m and then i to upstream and returns the result. A null upstream fails at once
        // with the parameter name.
        i.a.k_2<T> observable = upstream.m(i.a.w.a.a()).i(i.a.q.b.a.a());
        Intrinsics.checkExpressionValueIsNotNull(observable, "upstream.subscribeOn(Sch\u2026dSchedulers.mainThread())");

        return observable;
    }
}
