/*
 * Reserves a strip of `height` pixels under every row but the last and paints it in one colour
 * from resources. getItemOffsets makes the gap and onDraw fills it, and both ask isLast, so the
 * gap and the painted line always agree.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.R;

/**
 * Thin line of the given height (pixels) between the rows of a vertical list; none after the last
 * row.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public SimpleDividerItemDecoration(Context context, int height) {
        this.height = height;
        paint.setColor(context.getResources().getColor(R.color.color_F4F4F4));
    }

    /**
     * The child's adapter position is compared with the adapter's item count. With no adapter the
     * count is 0, so every child counts as last. A child with no position (-1) still gets a
     * divider unless the adapter is empty.
     */
    private boolean isLast(RecyclerView parent, View child) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return parent.getChildAdapterPosition(child) >= count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(parent, view) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isLast(parent, child)) {
                // The line runs between the list's left and right padding, starting at the child's
                // bottom edge, so it fills exactly the gap made in getItemOffsets.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
