/*
 * Draws its picture through one image matrix built from two parts: a base matrix that fits and
 * centres the drawable in the padded view, and a zoom matrix that holds the user's pinch,
 * double-tap and drag changes. A new drawable or a size change resets both. Every change runs
 * through applyMatrix, which recombines them, shifts the picture so it leaves no gap at an edge,
 * and reports the new display rect. Touches go to a scale detector and a gesture detector, and the
 * parent is told not to intercept while the picture is zoomed or more than one finger is down.
 */
package com.raltetor.base.common.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers or a double tap, and moved while
 * zoomed. The picture is always fitted into the view and centred first; the scale type that is
 * set is kept only for what others read from {@link #getScaleType()}. A disabled view does not
 * zoom.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Zoom limits relative to the fitted picture: 1 is the fit, a double tap jumps to 2.5, and
     * pinching stops at 4.
     */
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    /**
     * baseMatrix fits the drawable, zoomMatrix holds the zoom and pan on top of it, and drawMatrix
     * is their product as passed to setImageMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /** Null until set; may be set by ImageView's constructor before the fields are initialised. */
    private ScaleType scaleType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private OnMatrixChangedListener matrixChangedListener;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // MATRIX is set on the superclass directly, because this class's setScaleType only records
        // the type and would not make ImageView use the image matrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Example: with a rect whose left is 100 and width is 800, a tap at x 500 gives
                // 0.5. Taps outside the picture are not passed on, but still count as a click.
                if (photoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Example: at scale 1 the target is 2.5, a factor of 2.5; at scale 3 the target is
                // 1, a factor of 1/3, which returns to the fit around the tap.
                float target = getScale() > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags only move a zoomed picture; at the fit they change nothing here, and the
                // parent may use them.
                if (getScale() > MIN_SCALE) {
                    // Scroll distances run opposite to the finger's travel, so they are negated to
                    // move the picture with the finger.
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.matrixChangedListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public ScaleType getScaleType() {
        // Reports FIT_CENTER until a type is set, since drawing always uses the fitted base
        // matrix.
        return scaleType != null ? scaleType : ScaleType.FIT_CENTER;
    }

    /** Current zoom, 1 for the fitted picture. */
    public float getScale() {
        // The zoom matrix is only reset, scaled equally on both axes and translated, so its x
        // scale is the zoom level.
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Where the picture is drawn now, in view coordinates. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            displayRect.setEmpty();
        } else {
            // Maps the drawable's own bounds through the draw matrix; the same RectF is returned
            // and overwritten on every call.
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
        }
        return displayRect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new picture starts fitted, with no zoom.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the fit, so the base matrix is rebuilt and any zoom is dropped.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, or while disabled, touches get plain ImageView handling and no zoom.
        if (!isEnabled() || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // A zoomed picture keeps the drag; a fitted one lets a pager swipe.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting scale, then recomputes the factor so the matrix lands exactly on
        // the clamp. Example: at 3.5 a factor of 1.5 would give 5.25, so the target is 4 and the
        // factor becomes about 1.14.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void resetMatrix() {
        if (zoomMatrix == null) {
            // Called from ImageView's constructor, before this class is set up.
            return;
        }
        zoomMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable of real size, or before the view has a size, the base matrix stays
        // identity and the picture is drawn at its own size.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture on screen: centred where it is smaller than the view, edge to edge else. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = getDisplayRect();
        // The corrections are measured against the padded area; they are added to the zoom matrix
        // as well, so the next gesture starts from the corrected position.
        float dx = correction(rect.left, rect.right, getWidth() - getPaddingLeft() - getPaddingRight());
        float dy = correction(rect.top, rect.bottom, getHeight() - getPaddingTop() - getPaddingBottom());
        if (dx != 0 || dy != 0) {
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
        if (matrixChangedListener != null && getDrawable() != null) {
            matrixChangedListener.onMatrixChanged(getDisplayRect());
        }
    }

    /**
     * Example with a size of 1000: a picture spanning 100..700 fits, so the shift is 200 - 100 =
     * 100, centring it at 200..800. Spanning 50..1550, it is pulled left by 50; spanning
     * -600..800, it moves right by 200 so its right edge meets 1000.
     */
    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
