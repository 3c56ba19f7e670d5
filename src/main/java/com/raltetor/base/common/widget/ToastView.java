package com.raltetor.base.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.raltetor.base.common.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Short toasts. A new toast replaces the one still showing; calls from a background thread are
 * moved to the main thread.
 */
public class ToastView {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastView() {
    }

    /** Shows {@code msg} briefly; null or empty messages are not shown. */
    public static void showAutoDismiss(Context context, final String msg) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(app, msg);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(app, msg);
                }
            });
        }
    }

    /** Shows the network error text that fits the failure of a request. */
    public static void showNetWorkExceptionAutoDissmiss(Context context, Throwable e) {
        if (context == null) {
            return;
        }
        showAutoDismiss(context, getNetErrorMessage(context, e));
    }

    /**
     * Text for a failed request: timeout, no connection, an HTTP error status, or anything else.
     */
    static String getNetErrorMessage(Context context, Throwable e) {
        int res;
        if (e instanceof SocketTimeoutException) {
            res = R.string.base_net_timeout;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            res = R.string.base_net_unavailable;
        } else if (e instanceof HttpException) {
            res = R.string.base_net_server;
        } else {
            res = R.string.base_net_other;
        }
        return context.getString(res);
    }

    private static void show(Context context, String msg) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        current.show();
    }
}
