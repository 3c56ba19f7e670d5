/*
 * Adds spacing around the items of a two-column list, taking each item's column from the parity of
 * its layout position: even positions get 15dp outside and 5dp inside, odd positions the reverse,
 * leaving 10dp between columns. Positions 0 and 1 get an 18dp top margin, and every item gets 12dp
 * at the bottom.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.DensityUtil;

/**
 * 自定义两列item 的间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    public SpaceItemDecoration(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
            outRect.top = DensityUtil.dp2px(mContext, 18);
        } else {
            outRect.top = DensityUtil.dp2px(mContext, 0);
        }

        // A position of -1, as for a view without a layout position, matches neither branch and
        // keeps the default left and right offsets.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            //左边
            outRect.left = DensityUtil.dp2px(mContext, 15);
            outRect.right = DensityUtil.dp2px(mContext, 5);
        } else if ((parent.getChildLayoutPosition(view)) % 2 == 1) {
            outRect.left = DensityUtil.dp2px(mContext, 5);
            outRect.right = DensityUtil.dp2px(mContext, 15);
        }
        outRect.bottom = DensityUtil.dp2px(mContext, 12);
    }
}
