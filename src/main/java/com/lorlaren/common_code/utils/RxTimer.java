package com.lorlaren.common_code.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One pending delayed action (RxJava 1), used for the read reports: a page that stays in view for
 * the configured time reports its rows as read. A new timer replaces the pending one, and cancel
 * drops it when the page leaves the screen.
 */
public class RxTimer {

    private static Subscription subscription;

    public interface IRxNext {
        void doNext(long number);
    }

    /**
     * Runs next on the main thread after delay seconds (the dictionary's page_time_in), unless
     * cancel or another timer comes first.
     */
    public static synchronized void timer(long delay, final IRxNext next) {
        cancel();
        subscription = Observable.timer(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                });
    }

    /** Drops the pending timer, if any. */
    public static synchronized void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
