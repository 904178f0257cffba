/*
 * Process-wide event bus: post pushes any object into a PublishSubject, and toObservable passes on
 * only events of the requested type, so a subscriber sees only events posted after it subscribes.
 */
package app.core;

import io.reactivex.Observable;

import io.reactivex.subjects.PublishSubject;

public class RxBus {
    public final PublishSubject<Object> subject = PublishSubject.create();

    /**
     * Double-checked locking on the volatile field creates a single bus even when first calls
     * race.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static volatile RxBus instance;

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    public void post(Object event) {
        subject.onNext(event);
    }


}
