/*
 * Fixes SchedulerTransformer to subscribe on the RxJava io pool and observe on the Android main
 * thread, so the upstream Single runs off the main thread and its result arrives on it.
 */
package rx.transformer;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class IoMainTransformer<T> extends SchedulerTransformer<T> {

    private static Scheduler ioScheduler() {
        return Schedulers.io();
    }


    private static Scheduler mainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public IoMainTransformer() {
        super(ioScheduler(), mainScheduler());
    }

}
