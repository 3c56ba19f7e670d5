package com.lorlaren.common_code.pages.voice;

/** The recording of a voice input, as an mp3 file, and its length in milliseconds. */
public interface IVoiceFileCallBack {

    void convertFile(String filePath, int voiceLength);
}
