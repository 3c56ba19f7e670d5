// Stand-in for the Baidu speech-recognition sample core (com.baidu.aip.asrwakeup3), a speech engine not served here: the recogniser.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.util.Map;

/**
 * No speech engine is here: each {@link #start} is answered, on the main thread, with
 * onAsrFinishError (no text is ever recognised and no audio is recorded).
 */
public class MyRecognizer {

    public static final int ERROR_NO_ENGINE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRecogListener listener;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    String desc = "speech recognition is not available";
                    listener.onAsrFinishError(ERROR_NO_ENGINE, desc, new RecogResult());
                }
            }
        });
    }

    public void stop() {
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
