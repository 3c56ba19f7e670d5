package com.cjt2325.cameralibrary.listener;

/** A tap on one of the capture layout's side buttons. */
public interface ClickListener {

    void onClick();
}
