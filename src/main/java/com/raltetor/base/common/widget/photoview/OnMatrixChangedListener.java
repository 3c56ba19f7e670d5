package com.raltetor.base.common.widget.photoview;

import android.graphics.RectF;

/**
 * The picture of a {@link PhotoView} was zoomed or moved; gets where it is now drawn, in view
 * coordinates.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
