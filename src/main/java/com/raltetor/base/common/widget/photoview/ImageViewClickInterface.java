package com.raltetor.base.common.widget.photoview;

/**
 * Taps on a full-screen picture page, passed up to the page that hosts the pictures.
 */
public interface ImageViewClickInterface {
    /** The picture itself was tapped. */
    void onGestureImageViewClick();

    /** The page asks to leave full-screen viewing. */
    void onClickExitFullScreen();

    /** The page asks to offer deleting the picture. */
    void onShowDelete();
}
