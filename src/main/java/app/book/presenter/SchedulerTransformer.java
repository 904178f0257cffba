/*
 * Wraps RxTransformer.applySchedulers as a raw SingleTransformer, so a Single can get its
 * threading through compose. loadBookChapters does this with the shared INSTANCE.
 */
package app.book.presenter;

import app.net.ip.RxTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.SingleSource;

public final class SchedulerTransformer<Upstream, Downstream> implements SingleTransformer {
    public static final SchedulerTransformer INSTANCE = new SchedulerTransformer<>();

    @Override
    public final SingleSource apply(Single upstream) {
        return RxTransformer.applySchedulers(upstream);
    }
}
