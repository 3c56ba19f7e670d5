/*
 * Wraps a GridImageView that shows a list of PhotoQualityBean images. The grid's offset is set
 * once at inflation from 30 dp, converted to pixels for the current context. setFormData passes
 * the list to the grid, and setOnRecyclerViewTouchListener forwards a touch callback to it.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

import java.util.List;

public class FormCluePhotoView extends LinearLayout {
    private GridImageView gridImage;

    public FormCluePhotoView(Context context) {
        super(context);
        init(context, null);
    }

    public FormCluePhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.form_clue_photo_view, this);
        gridImage = (GridImageView) view.findViewById(R.id.grid_image);
        gridImage.setOffset(DensityUtil.dp2px(context,30));
    }

    /**
     * The list goes to the grid as given. Unlike FormCluePhotoAndTitleView, no path suffixes are
     * added here.
     */
    public void setFormData(List<PhotoQualityBean> photoQualityBeans) {
        gridImage.setUrlList(photoQualityBeans);
    }

    public void setOnRecyclerViewTouchListener(GridImageView.OnRecyclerViewTouchListener onRecyclerViewTouchListener) {
        gridImage.setOnRecyclerViewTouchListener(onRecyclerViewTouchListener);
    }
}
