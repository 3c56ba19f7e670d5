// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), an FFmpeg-based converter not served here: the converter.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * There is no FFmpeg here: {@link #load} always succeeds, and {@link #convert} copies the file
 * unchanged next to the source under the target format's extension ("a.wav" gives "a.mp3"),
 * then reports it on the main thread.
 */
public class AndroidAudioConverter {

    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static void load(Context context, ILoadCallback callback) {
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The library reports a null or missing source file through onFailure. This stub checks
     * nothing first, so a null file or format throws NullPointerException from this call, and only
     * an IOException during the copy reaches onFailure.
     */
    public void convert() {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            String path = audioFile.getPath();
            int dot = path.lastIndexOf('.');
            final File converted = new File((dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path)
                    + "." + format.getFormat());
            copy(audioFile, converted);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(converted);
                }
            });
        } catch (final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        }
    }

    private static void copy(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
