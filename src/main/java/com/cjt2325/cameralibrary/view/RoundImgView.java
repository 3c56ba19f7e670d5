/*
 * Wraps an ImageView from an inflated layout inside a LinearLayout, so callers set the picture
 * through this container. Every constructor inflates the layout and looks up the child, so the
 * setters work as soon as construction ends.
 */
package com.cjt2325.cameralibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cjt2325.cameralibrary.R;

public class RoundImgView extends LinearLayout {

    public RoundImgView(Context context) {
        super(context);
        initView();
    }

    public RoundImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoundImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    ImageView image;

    /**
     * Inflating with this view as root attaches the layout's views as children. The setters then
     * rely on a child with id image being found here.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.round_img_view,this);
        image = this.findViewById(R.id.image);
    }

    public void setImageResource(int resId){
        image.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bmp){
        image.setImageBitmap(bmp);
    }
}
