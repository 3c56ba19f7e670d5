// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), an FFmpeg-based converter not served here: the target formats.
package cafe.adriel.androidaudioconverter.model;

import java.util.Locale;

public enum AudioFormat {
    MP3;

    public String getFormat() {
        return name().toLowerCase(Locale.ROOT);
    }
}
