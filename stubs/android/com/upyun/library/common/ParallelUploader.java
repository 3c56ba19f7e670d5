// Stand-in for the UPYUN upload SDK 2.0.x (com.upyun.library), a cloud storage service not served here: the block uploader.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * "Uploads" by copying the file, on a background thread, to {@code <root>/<uploadPath>}, where
 * root is the system property {@value #ROOT_PROPERTY} (default: the JVM's temp folder, on
 * Android the app's cache folder, plus "/upyun"). Progress and the end are reported on the main
 * thread; on success the result is the stored file's absolute path.
 */
public class ParallelUploader {

    public static final String ROOT_PROPERTY = "upyun.local.dir";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "upyun-upload");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile UpProgressListener progressListener;

    public ParallelUploader() {
    }

    public void setCheckMD5(boolean checkMD5) {
    }

    public void setOnProgressListener(UpProgressListener listener) {
        this.progressListener = listener;
    }

    /** date, signature and params authorise a real upload; none is needed for a local copy. */
    public void upload(final File file, final String uploadPath, String date, String signature,
                       Map<String, String> params, final UpCompleteListener completeListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String root = System.getProperty(ROOT_PROPERTY,
                        new File(System.getProperty("java.io.tmpdir"), "upyun").getPath());
                File dest = new File(root, uploadPath);
                boolean ok;
                String result;
                try {
                    copy(file, dest);
                    ok = true;
                    result = dest.getAbsolutePath();
                } catch (IOException e) {
                    ok = false;
                    result = String.valueOf(e.getMessage());
                }
                final boolean success = ok;
                final String message = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completeListener != null) {
                            completeListener.onComplete(success, message);
                        }
                    }
                });
            }
        });
    }

    private void copy(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        final long total = src.length();
        long done = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final long written = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UpProgressListener listener = progressListener;
                        if (listener != null) {
                            listener.onRequestProgress(written, total);
                        }
                    }
                });
            }
        }
    }
}
