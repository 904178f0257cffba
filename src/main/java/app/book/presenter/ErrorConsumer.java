package app.book.presenter;

import app.net.ip.LogUtils;

/**
 * One shared stateless instance. It only logs the error and notifies nothing else.
 */
public final class ErrorConsumer<T> implements i.a.t.f_2<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer<Throwable>();

    @Override
    public final void a(Throwable e) {
        LogUtils.log(e);
    }
}
