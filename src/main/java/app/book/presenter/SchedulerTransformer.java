package app.book.presenter;

import app.net.ip.RxTransformer;

/**
 * One shared stateless instance that hands the upstream to RxTransformer.applySchedulers.
 */
public final class SchedulerTransformer<Upstream, Downstream> implements i.a.p_2 {
    public static final SchedulerTransformer INSTANCE = new SchedulerTransformer<>();

    @Override
    public final i.a.o_2 a(i.a.k_2 upstream) {
        return RxTransformer.applySchedulers(upstream);
    }
}
