/*
 * Draws a row of round avatars that overlap from left to right. setPileLayoutUserBean replaces all
 * children with up to maxNum avatar views, plus one "+N" circle when users were left out.
 * onMeasure then forces every child to an itemSize square and sizes the row for the overlap.
 * onLayout steps each child right by itemSize minus overlap, so each later child is drawn over the
 * one before it.
 */
package com.lorlaren.common_code.widget.pilelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.widget.WJNameAvaterView;

import java.util.List;

/**
 * Row of overlapping round avatars (executors, copied users). At most {@code maxNum} avatars are
 * shown; when there are more, a last circle says how many were left out ("+3").
 */
public class PileLayout extends ViewGroup {

    /**
     * Both sizes are fixed in pixels at construction: 28dp and 8dp scaled by the screen density.
     */
    private final int itemSize;
    private final int overlap;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemSize = (int) (28 * density);
        overlap = (int) (8 * density);
    }

    /** Shows these users' avatars (or name initials), up to maxNum of them. */
    public void setPileLayoutUserBean(@NonNull List<UserBean> users, int maxNum) {
        removeAllViews();
        // With 5 users and maxNum 3, three avatars are added and the circle below reads "+2"; with
        // maxNum 0 only the circle is shown.
        int shown = Math.min(users.size(), maxNum);
        for (int i = 0; i < shown; i++) {
            WJNameAvaterView avatar = new WJNameAvaterView(getContext());
            avatar.setImageAvater(getContext(), users.get(i).getAvatar_url(), users.get(i).getNickname());
            addView(avatar);
        }
        if (users.size() > shown) {
            TextView more = new TextView(getContext());
            more.setGravity(Gravity.CENTER);
            more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            more.setTextColor(getResources().getColor(R.color.color_text_middle));
            more.setBackgroundResource(R.drawable.shape_gray_circle);
            more.setText("+" + (users.size() - shown));
            addView(more);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int count = getChildCount();
        // Each child after the first adds itemSize minus overlap; at density 2 (itemSize 56,
        // overlap 16), four children need 56 + 3 × 40 = 176 pixels before padding.
        int width = count == 0 ? 0 : itemSize + (count - 1) * (itemSize - overlap);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit at the top padding, each the same square that onMeasure gave it.
            child.layout(left, getPaddingTop(), left + itemSize, getPaddingTop() + itemSize);
            left += itemSize - overlap;
        }
    }
}
