package com.lorlaren.common_code.pages.voice;

/** What the hold-to-talk button reports while and after the user speaks. */
public interface IVoiceCallBack {

    /** Text recognised so far in this utterance. */
    void sentPartialText(String text);

    /** The final text of the utterance. */
    void sentFinishText(String text);

    /** The button was pressed. */
    void voiceInputStart();

    /** The button was released. */
    void voiceInputEnd();

    /** The recording as an mp3 file, and its length in milliseconds. */
    void convertFile(String filePath, int duration);
}
