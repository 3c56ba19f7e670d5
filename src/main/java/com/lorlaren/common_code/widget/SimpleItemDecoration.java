/*
 * getItemOffsets reserves the divider's thickness on one side of each non-header row, and onDraw
 * paints the drawable into that same space. Both skip rows through hasDivider, and both do nothing
 * until setDrawable has been called. The thickness comes from thickness(), where an explicit size
 * overrides the drawable's own size.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider under each row of a vertical list (or right of each column of a horizontal one,
 * orientation 0), drawn with the drawable given to setDrawable. The first {@code headerCount}
 * rows (adapter headers) get none, and vertical dividers start {@code leftMarginDp} in from the
 * left edge. The optional size is the divider thickness in pixels (default: the drawable's).
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int leftMargin;
    private final int headerCount;
    private final int size;
    private Drawable drawable;

    public SimpleItemDecoration(Context context, int orientation, int leftMarginDp, int headerCount) {
        this(context, orientation, leftMarginDp, headerCount, 0);
    }

    public SimpleItemDecoration(Context context, int orientation, int leftMarginDp, int headerCount, int size) {
        this.orientation = orientation;
        // Converts dp to pixels and rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 +
        // 0.5 = 23.
        this.leftMargin = (int) (leftMarginDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.headerCount = headerCount;
        this.size = size;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * A positive size always wins. Without a drawable the result is 0. A drawable with no
     * intrinsic size (for example one that reports -1) falls back to 1 pixel, so the divider still
     * shows.
     */
    private int thickness() {
        if (size > 0) {
            return size;
        }
        if (drawable == null) {
            return 0;
        }
        int s = orientation == RecyclerView.HORIZONTAL ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();
        return s > 0 ? s : 1;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        // Rows being removed report NO_POSITION and get no divider. Headers are positions 0 to
        // headerCount - 1, so a headerCount of 1 skips only position 0.
        return position != RecyclerView.NO_POSITION && position >= headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no drawable no space is reserved, which matches the early return in onDraw.
        if (drawable == null || !hasDivider(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, thickness(), 0);
        } else {
            outRect.set(0, 0, 0, thickness());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            if (orientation == RecyclerView.HORIZONTAL) {
                int left = child.getRight();
                drawable.setBounds(left, child.getTop(), left + thickness(), child.getBottom());
            } else {
                int top = child.getBottom();
                // leftMargin indents only vertical-list dividers. The horizontal branch above
                // covers the child's full height along its right edge.
                drawable.setBounds(parent.getPaddingLeft() + leftMargin, top, parent.getWidth() - parent.getPaddingRight(), top + thickness());
            }
            drawable.draw(c);
        }
    }
}
