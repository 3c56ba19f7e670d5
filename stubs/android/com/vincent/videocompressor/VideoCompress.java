// Stand-in for the video compressor (com.vincent.videocompressor), a MediaCodec transcoder not served here, in the listener form this project uses.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * No transcoding here: "compressing" copies the source to the destination on a background
 * thread, reporting start, progress (percent) and the end to the listener on the main thread.
 */
public class VideoCompress {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "video-compress");
            thread.setDaemon(true);
            return thread;
        }
    });

    private VideoCompress() {
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = copy(new File(srcPath), new File(destPath), handler, listener);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(listener);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        });
    }

    private static boolean copy(File src, File dest, Handler handler, final CompressListener listener) {
        long total = src.length();
        long done = 0;
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[256 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final float percent = total > 0 ? done * 100f / total : 100f;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The project's form: onSuccess hands back the listener that was given. */
    public interface CompressListener {
        void onStart();

        void onSuccess(CompressListener listener);

        void onFail();

        void onProgress(float percent);
    }
}
