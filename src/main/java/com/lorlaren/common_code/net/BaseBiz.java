/*
 * Base for business classes: it holds an RxJava Subscription that unsubscribe() cancels if still
 * active, and keeps the application context, which stays null when a null context is passed.
 */
package com.lorlaren.common_code.net;

import android.content.Context;

import rx.Subscription;

public class BaseBiz {
    private static final String TAG = "BaseBiz";
    public  Subscription        subscription;

    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    protected Context context;
    public BaseBiz(Context context) {
        if (context == null) return;
        this.context = context.getApplicationContext();
    }
}
