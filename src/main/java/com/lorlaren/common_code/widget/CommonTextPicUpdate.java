/*
 * Combines a description EditText and an AddImageGridLastButton image grid into one form block,
 * configured from XML attributes. The image methods forward to the grid, so the host must route
 * its activity results and photo paths through onActivityResult and onSetPhotoEvent.
 * getDescription, getPicJson and getPicsSize read the current input back.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

public class CommonTextPicUpdate extends LinearLayout {

    private AddImageGridLastButton mAigb;
    private EditText etEditDes;
    private ImageView ivCamera;

    public CommonTextPicUpdate(Context context) {
        super(context);
        init(context, null);
    }

    public CommonTextPicUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonTextPicUpdate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read before the layout is inflated. With the single-argument constructor
        // attrs is null, and the styled array then yields the defaults: a null hint and false for
        // mustInputVisible.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.CommonTextPicUpdate, 0, 0);
        String hint = typedArray.getString(R.styleable.CommonTextPicUpdate_hint);
        boolean mustInspecify = typedArray.getBoolean(R.styleable.CommonTextPicUpdate_mustInputVisible, false);
        // Recycling returns the array to the pool, so every attribute must be read before this
        // line.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_wj_text_pic_update, this);
        etEditDes = findViewById(R.id.et_edit_des);
        View llMustInput = findViewById(R.id.ll_must_input);
        // An empty or missing hint leaves the hint from the inflated layout in place.
        if (!TextUtils.isEmpty(hint)) {
            etEditDes.setHint(hint);
        }
        // mustInputVisible only shows or hides the ll_must_input view; getDescription does not
        // enforce any input.
        llMustInput.setVisibility(mustInspecify ? VISIBLE : GONE);
        mAigb = (AddImageGridLastButton) findViewById(R.id.aigb);
    }

    public void setMaximage(int maxImage) {
        mAigb.setMaximage(maxImage);
    }

    /**
     * Passes on the grid's getUpLoadings value, which callers can check before reading getPicJson.
     */
    public int getUpLoadings() {
        return mAigb.getUpLoadings();
    }

    /**
     * Must be called from the host's onActivityResult, because the grid does not receive results
     * by itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAigb.setActivityResult(requestCode, resultCode, data);
    }

    public void onSetPhotoEvent(String path) {
        mAigb.setPhoto(path);
    }

    /**
     * Returns the grid's getPicsObj string unchanged.
     */
    public String getPicJson() {
        return mAigb.getPicsObj();
    }

    public int getPicsSize() {
        return mAigb.getPicsSize();
    }

    /**
     * Returns the raw text, untrimmed, and an empty string when nothing was typed.
     */
    public String getDescription(){
        return etEditDes.getText().toString();
    }

}
