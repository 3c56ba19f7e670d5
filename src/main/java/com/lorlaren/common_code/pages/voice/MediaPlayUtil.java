package com.lorlaren.common_code.pages.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * The one player of voice notes and audio content: a new sound stops the one playing. A local
 * path or a web address is prepared in the background and starts as soon as it is ready.
 */
public class MediaPlayUtil {

    private static final String TAG = "MediaPlayUtil";
    private static MediaPlayer mediaPlayer;

    private MediaPlayUtil() {
    }

    /** Makes the player if there is none. */
    public static void init(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    /** Plays {@code path} from the start; {@code listener} is told when it ends. */
    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + path, e);
        }
    }

    /** Milliseconds played, 0 when nothing is playing. */
    public static int getCurrentPosition() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Stops playing and frees the player. */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
