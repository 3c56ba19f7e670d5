/*
 * Compound button bar that inflates a layout with a left and a right DrawableCenterTextView and a
 * top divider, then routes text, listeners, enabled state, backgrounds and weights to one child or
 * the other. A button is shown only when it has text, both from the XML attributes and from
 * setText or setLeftText. The two visibility setters also hide or show the whole bar, depending on
 * whether either child is still visible. A click listener set on the widget itself goes to the
 * right button.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

/**
 * 蓝色按钮
 */
public class WJBlueButton extends LinearLayout {

    private DrawableCenterTextView tvBlueBtnLeft;
    private DrawableCenterTextView tvBlueBtnRight;
    private View top_line;
    private Context mContext;

    public WJBlueButton(Context context) {
        super(context);
        init(context, null);
    }

    public WJBlueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public WJBlueButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the two optional text attributes before inflating, then shows each button only if its
     * text is non-empty. With the one-argument constructor attrs is null, both getString calls
     * return null, and both buttons start GONE until text is set in code.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.WJBlueButton, 0, 0);
        String text = typedArray.getString(R.styleable.WJBlueButton_text);
        String leftBtn = typedArray.getString(R.styleable.WJBlueButton_leftBtnText);
        typedArray.recycle();
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_wj_blue_button, this);
        tvBlueBtnLeft = (DrawableCenterTextView) findViewById(R.id.tv_blue_btn_left);
        tvBlueBtnRight = (DrawableCenterTextView) findViewById(R.id.tv_blue_btn_right);
        top_line = findViewById(R.id.top_line);
        if (TextUtils.isEmpty(leftBtn)) {
            tvBlueBtnLeft.setVisibility(GONE);
        } else {
            tvBlueBtnLeft.setVisibility(VISIBLE);
            tvBlueBtnLeft.setText(leftBtn);
        }
        if (TextUtils.isEmpty(text)) {
            tvBlueBtnRight.setVisibility(GONE);
        } else {
            tvBlueBtnRight.setVisibility(VISIBLE);
            tvBlueBtnRight.setText(text);
        }
    }

    public void setTopLineVisibility(int visibility) {
        top_line.setVisibility(visibility);
    }

    /**
     * Sends the widget's click listener to the right button only, so taps elsewhere on the bar do
     * nothing. It returns early if called before init has found the child views, and it ignores a
     * null listener, so it cannot remove a listener once set.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if(tvBlueBtnRight == null) {
            return;
        }
        if (l != null) {
            tvBlueBtnRight.setOnClickListener(l);
        }
    }

    public void setLeftClickListener(OnClickListener l) {
        if(tvBlueBtnLeft == null) {
            return;
        }
        if (l != null) {
            tvBlueBtnLeft.setOnClickListener(l);
        }
    }

    /**
     * Enabled uses the blue selector and disabled the gray rounded shape; either one replaces the
     * current background, including the one set by setRightBtnContent.
     */
    public void setClickEnable(boolean enable) {
        tvBlueBtnRight.setEnabled(enable);
        if (enable) {
            tvBlueBtnRight.setBackgroundResource(R.drawable.selector_blue_corner_btn);
        } else {
            tvBlueBtnRight.setBackgroundResource(R.drawable.shape_gray_corner_3_bg);
        }
    }

    public void setLeftClickEnable(boolean enable) {
        tvBlueBtnLeft.setEnabled(enable);
    }

    /**
     * Null or empty text hides the left button and any other text shows it; the bar's own
     * visibility is not touched.
     */
    public void setLeftText(@Nullable CharSequence text) {
        if (tvBlueBtnLeft != null) {
            tvBlueBtnLeft.setText(text);
        }
        if (TextUtils.isEmpty(text)) {
            tvBlueBtnLeft.setVisibility(GONE);
        } else {
            tvBlueBtnLeft.setVisibility(VISIBLE);
        }
    }
    /**
     * bg is a drawable resource id, while color is a resolved color value for setTextColor, not a
     * color resource id.
     */
    public void setLeftTextBgAndColor(int bg,int color) {
        if (tvBlueBtnLeft != null) {
            tvBlueBtnLeft.setBackgroundResource(bg);
            tvBlueBtnLeft.setTextColor(color);

        }
    }

    public DrawableCenterTextView getLeftText() {
        return tvBlueBtnLeft;
    }

    /**
     * Follows the same rule for the right button: setText("") hides it, and setText("Submit")
     * shows it with that label.
     */
    public void setText(@Nullable CharSequence text) {
        if (tvBlueBtnRight != null) {
            if (TextUtils.isEmpty(text)) {
                tvBlueBtnRight.setVisibility(GONE);
            } else {
                tvBlueBtnRight.setVisibility(VISIBLE);
                tvBlueBtnRight.setText(text);
            }
            tvBlueBtnRight.setText(text);
        }
    }

    public DrawableCenterTextView getText() {
        return tvBlueBtnRight;
    }

    /**
     * After the change, the bar is hidden when both buttons are GONE and shown otherwise. With the
     * right button already GONE, setLeftBtnVisible(false) hides the bar and
     * setLeftBtnVisible(true) shows it again.
     */
    public void setLeftBtnVisible(boolean visible) {
        if (tvBlueBtnLeft != null) {
            tvBlueBtnLeft.setVisibility(visible ? VISIBLE : GONE);
        }
        if (tvBlueBtnLeft.getVisibility() == GONE && tvBlueBtnRight.getVisibility() == GONE){
            this.setVisibility(GONE);
        }else{
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides both buttons but, unlike the visibility setters, leaves the bar's own visibility as it
     * was.
     */
    public void clearButton() {
        tvBlueBtnLeft.setVisibility(GONE);
        tvBlueBtnRight.setVisibility(GONE);
    }

    public void setRightBtnVisible(boolean visible) {
        if (tvBlueBtnRight != null) {
            tvBlueBtnRight.setVisibility(visible ? VISIBLE : GONE);
        }
        if (tvBlueBtnLeft.getVisibility() == GONE && tvBlueBtnRight.getVisibility() == GONE){
            this.setVisibility(GONE);
        }else{
            this.setVisibility(VISIBLE);
        }
    }

    //隐藏左侧按钮，右侧显示灰色且不响应点击
    public void setRightBtnContent(String text) {
        if (tvBlueBtnLeft != null) {
            tvBlueBtnLeft.setVisibility(GONE);
        }
        tvBlueBtnRight.setBackground(getResources().getDrawable(R.drawable.shape_gray_corner_3_bg));
        tvBlueBtnRight.setText(text);
        tvBlueBtnRight.setTextColor(getResources().getColor(R.color.white));
        // This is called on the child view directly, so the null takes effect here, unlike through
        // this class's setOnClickListener override.
        tvBlueBtnRight.setOnClickListener(null);
    }

    public void setLeftBtnBgRes(int resId) {
        if (tvBlueBtnLeft != null) {
            tvBlueBtnLeft.setBackgroundResource(resId);
            // Forces white text, overriding any color from the layout or from
            // setLeftTextBgAndColor.
            tvBlueBtnLeft.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * @param leftWeight  左边按钮占的比例
     * @param rightWeight 右边按钮占的比例
     */
    public void setWeight(int leftWeight, int rightWeight) {
        // Fresh LayoutParams replace those from the layout, with width 0 so a horizontal
        // LinearLayout parent splits its free width by weight. For example, setWeight(1, 2) gives
        // the left button one third and the right button two thirds of the width left after the
        // 10dp margin. Both heights are fixed at 44dp, converted to pixels.
        LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLayoutParams.weight = leftWeight * 1.0f;
        leftLayoutParams.width = 0;
        leftLayoutParams.height = DensityUtil.dp2px(getContext(), 44);

        tvBlueBtnLeft.setLayoutParams(leftLayoutParams);

        LayoutParams rightLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLayoutParams.weight = rightWeight * 1.0f;
        rightLayoutParams.width = 0;
        rightLayoutParams.height = DensityUtil.dp2px(getContext(), 44);
        rightLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10);
        tvBlueBtnRight.setLayoutParams(rightLayoutParams);
    }
}
