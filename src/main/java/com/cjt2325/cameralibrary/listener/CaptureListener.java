package com.cjt2325.cameralibrary.listener;

/**
 * What the capture button reports: a tap takes a picture; a long press records, ending short or
 * normally; a drag while recording zooms.
 */
public interface CaptureListener {

    void takePictures();

    void recordStart();

    void recordShort(long time);

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
