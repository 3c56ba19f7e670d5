/*
 * The wheel's state is selectedIndex plus offset, the number of pixels scrolled. A drag changes
 * only offset, kept between the first and last entry. On release the offset is rounded to the
 * nearest entry, and snapTo animates there; it sets selectedIndex and calls the listener only if
 * the animation finishes without being cancelled. moveTo is the path used from code: it stops any
 * snap, clamps the index and jumps there with no animation and no callback. onDraw places each
 * entry relative to offset, so the selected entry sits in the band between two lines at the
 * vertical centre.
 */
package com.lorlaren.common_code.widget.datepickmonth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text entries (years, months, days). The entry in the middle band is the
 * selected one; the user drags the wheel and on release it snaps to the nearest entry and tells
 * the {@link LoopScrollListener}. setInitPosition moves the wheel from code without telling it.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    private List<String> dataList = new ArrayList<>();
    /** Scroll position in pixels: selected index * itemHeight when at rest. */
    private float offset;
    private float lastY;
    private int selectedIndex;
    private LoopScrollListener loopListener;
    private ValueAnimator snapAnimator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Each entry is 40dp high, and onMeasure asks for VISIBLE_ITEMS of them (200dp).
        itemHeight = 40 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#E0E0E0"));
        linePaint.setStrokeWidth(density);
    }

    public void setLoopListener(LoopScrollListener loopListener) {
        this.loopListener = loopListener;
    }

    /** Replaces the entries; the selection is kept when still in range, else the last entry. */
    public void setDataList(List<String> list) {
        dataList = list == null ? new ArrayList<String>() : list;
        // The old selection is re-clamped against the new list: selection 11 with a new list of 10
        // entries becomes 9. An empty list gives 0.
        moveTo(selectedIndex);
    }

    /** Selects the entry at this index (clamped to the entries) without notifying. */
    public void setInitPosition(int position) {
        moveTo(position);
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, dataList.size() - 1));
    }

    private void moveTo(int index) {
        if (snapAnimator != null) {
            // Cancelling stops a snap still running from overwriting offset, or calling the
            // listener, after the jump.
            snapAnimator.cancel();
        }
        selectedIndex = dataList.isEmpty() ? 0 : clamp(index);
        offset = selectedIndex * itemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no entries the touch is refused, so it can go to other views.
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                lastY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag once it has started
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (smaller y) raises offset, which brings later entries
                // towards the centre.
                offset += lastY - event.getY();
                offset = Math.max(0, Math.min(offset, (dataList.size() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The nearest entry wins: offset 100 with itemHeight 40 gives 2.5, which rounds to
                // 3, and the wheel snaps to 120.
                snapTo(clamp(Math.round(offset / itemHeight)));
                return true;
            default:
                return true;
        }
    }

    private void snapTo(final int index) {
        snapAnimator = ValueAnimator.ofFloat(offset, index * itemHeight);
        snapAnimator.setDuration(150);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel too. This flag keeps a
            // cancelled snap from committing its index or calling the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                selectedIndex = index;
                // Offset is set exactly, so the resting position is a whole multiple of itemHeight
                // whatever the last animated frame was.
                offset = index * itemHeight;
                if (loopListener != null) {
                    loopListener.onItemSelect(index);
                }
            }
        });
        snapAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreY = getHeight() / 2f;
        float centreX = getWidth() / 2f;
        canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // Only entries within half the view's height, plus one on each side, are drawn. For
        // example, with centreY 100, itemHeight 40 and offset 120: first is max(0, 0 - 1) = 0 and
        // last is min(size - 1, 5 + 1) = 6.
        int first = Math.max(0, (int) ((offset - centreY) / itemHeight) - 1);
        int last = Math.min(dataList.size() - 1, (int) ((offset + centreY) / itemHeight) + 1);
        for (int i = first; i <= last; i++) {
            // Entry i is drawn at the centre exactly when offset equals i * itemHeight.
            float y = centreY + i * itemHeight - offset;
            float distance = Math.abs(y - centreY) / itemHeight;
            // Within half an entry of the centre the text is dark, otherwise grey. setAlpha must
            // come after setColor, because setColor replaces the alpha with the colour's own.
            textPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Opacity drops by a third per entry of distance, with a floor of 30%: distance 1
            // gives 170, and distance 3 or more gives 76.
            textPaint.setAlpha((int) (255 * Math.max(0.3f, 1 - distance / 3)));
            canvas.drawText(dataList.get(i), centreX, y + baselineShift, textPaint);
        }
    }
}
