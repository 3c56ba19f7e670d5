package com.raltetor.base.common.widget.photoview;

import android.widget.ImageView;

/**
 * A single tap on the picture of a {@link PhotoView}. x and y are the tap's place on the shown
 * picture as fractions of its width and height (0..1).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
