package com.lorlaren.common_code.pages.voice;

import android.content.Context;
import android.util.Log;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the speech recogniser's raw recording (PCM, 16 kHz, 16-bit, mono) into a WAV file, and a
 * WAV file into an mp3 through the audio converter, which is loaded once at construction.
 */
public class ConvertVoiceFile {

    private static final String TAG = "ConvertVoiceFile";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    private final Context context;

    public ConvertVoiceFile(Context context) {
        this.context = context;
        AndroidAudioConverter.load(context, new ILoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
                Log.e(TAG, "audio converter not loaded", error);
            }
        });
    }

    /** Writes {@code wavPath}: a 44-byte WAV header followed by the PCM samples. */
    public void pcm2wav(String pcmPath, String wavPath) {
        File pcm = new File(pcmPath);
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcm));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wavPath))) {
            out.write(wavHeader(pcm.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "pcm2wav " + pcmPath, e);
        }
    }

    /** Converts to an mp3 beside the WAV file; the callback gets the mp3 or the failure. */
    public void wav2Mp3(String wavPath, IConvertCallback callback) {
        AndroidAudioConverter.with(context)
                .setFile(new File(wavPath))
                .setFormat(AudioFormat.MP3)
                .setCallback(callback)
                .convert();
    }

    /** The canonical RIFF/WAVE header for {@code dataLength} bytes of little-endian PCM. */
    static byte[] wavHeader(long dataLength) {
        long byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, dataLength + 36);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        header[20] = 1;
        header[22] = CHANNELS;
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, byteRate);
        header[32] = CHANNELS * BITS / 8;
        header[34] = BITS;
        putAscii(header, 36, "data");
        putInt(header, 40, dataLength);
        return header;
    }

    private static void putAscii(byte[] header, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            header[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] header, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            header[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
