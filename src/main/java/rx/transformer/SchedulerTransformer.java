package rx.transformer;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import io.reactivex.Scheduler;

/**
 * Both schedulers are fixed at construction and final, so every call to apply applies the same pair to
 * its upstream.
 */
public abstract class SchedulerTransformer<T> implements SingleTransformer<T, T> {

    public final Scheduler subscribeScheduler;
    public final Scheduler observeScheduler;

    public SchedulerTransformer(Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this.subscribeScheduler = subscribeOnScheduler;
        this.observeScheduler = observeOnScheduler;

    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // subscribe on the first scheduler, observe on the second
        return upstream.subscribeOn(this.subscribeScheduler).observeOn(this.observeScheduler);
    }
}
