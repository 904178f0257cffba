/*
 * Logs any Throwable through LogUtils. The shared INSTANCE serves as the error callback of
 * loadBookChapters.
 */
package app.book.presenter;

import app.net.ip.LogUtils;
import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer<Throwable>();

    @Override
    public final void accept(Throwable e) {
        LogUtils.log(e);
    }
}
