package com.cjt2325.cameralibrary.listener;

/** The answer to a taken picture: discard it or keep it. */
public interface TypeListener {

    void cancel();

    void confirm();
}
