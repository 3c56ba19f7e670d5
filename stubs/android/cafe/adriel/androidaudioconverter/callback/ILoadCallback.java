// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), an FFmpeg-based converter not served here: the load callbacks.
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
