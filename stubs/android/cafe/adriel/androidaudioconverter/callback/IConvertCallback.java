// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), an FFmpeg-based converter not served here: the conversion callbacks.
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
