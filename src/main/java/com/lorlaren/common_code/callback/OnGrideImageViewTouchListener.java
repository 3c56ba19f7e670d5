package com.lorlaren.common_code.callback;

/** A touch on the image grid of the item at {@code position}. */
public interface OnGrideImageViewTouchListener {
    void onGrideViewTouch(int position);
}
