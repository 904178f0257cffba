package rx.transformer;

import i.a.k_2;
import i.a.o_2;
import i.a.p_2;

import io.reactivex.Scheduler;

/**
 * Both schedulers are fixed at construction and final, so every call to a applies the same pair to
 * its upstream.
 */
public abstract class SchedulerTransformer<T> implements p_2<T, T> {

    public final Scheduler subscribeScheduler;
    public final Scheduler observeScheduler;

    public SchedulerTransformer(Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this.subscribeScheduler = subscribeOnScheduler;
        this.observeScheduler = observeOnScheduler;

    }

    @Override
    public o_2<T> a(k_2<T> upstream) {
        // subscribe on the first scheduler, observe on the second
        k_2<T> obs = upstream .m(this.subscribeScheduler) .i(this.observeScheduler);
        return obs;
    }
}
