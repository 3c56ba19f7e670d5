// Stand-in for the Baidu speech-recognition sample core (com.baidu.aip.asrwakeup3), a speech engine not served here: the recogniser.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * No speech engine is here. What the user "says" is the system property {@value #PROPERTY_TEXT},
 * set on this machine: while it is set, {@link #start} answers ready and the text as a partial
 * result, and {@link #stop} writes the recording (silence: 16 kHz 16-bit mono PCM, as long as the
 * recognition ran) to the start's "outfile" and answers the text as the final result, then the
 * end. While it is not set, each start is answered with onAsrFinishError. Answers come on the
 * main thread.
 */
public class MyRecognizer {

    public static final String PROPERTY_TEXT = "zf.asr.text";
    public static final int ERROR_NO_ENGINE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRecogListener listener;
    private String text;
    private String outFile;
    private long startTime;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        text = System.getProperty(PROPERTY_TEXT);
        outFile = params.get("outfile") == null ? null : String.valueOf(params.get("outfile"));
        startTime = System.currentTimeMillis();
        final String heard = text;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (heard == null) {
                    listener.onAsrFinishError(ERROR_NO_ENGINE, "speech recognition is not available", new RecogResult());
                } else {
                    listener.onAsrReady();
                    listener.onAsrPartialResult(new String[]{heard}, new RecogResult());
                }
            }
        });
    }

    public void stop() {
        final String heard = text;
        text = null;
        if (heard == null) {
            return;
        }
        if (outFile != null) {
            // 32 bytes of silence per millisecond at 16 kHz, 16-bit, mono
            try (FileOutputStream out = new FileOutputStream(outFile)) {
                out.write(new byte[(int) Math.min(32L * (System.currentTimeMillis() - startTime), 1 << 22)]);
            } catch (IOException e) {
                // no recording: the converter reports the missing file
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAsrFinalResult(new String[]{heard}, new RecogResult());
                    listener.onAsrFinish(new RecogResult());
                }
            }
        });
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
