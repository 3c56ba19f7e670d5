package com.cjt2325.cameralibrary.listener;

/** Camera failures the host screen is told about. */
public interface ErrorListener {

    /** The camera could not be opened. */
    void onError();

    /** Recording was refused for want of the microphone permission. */
    void AudioPermissionError();
}
