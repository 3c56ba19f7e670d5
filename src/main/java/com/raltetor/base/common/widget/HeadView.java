package com.raltetor.base.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.base.common.R;
import com.raltetor.base.common.utils.DensityUtil;

/**
 * The title bar of a page: a back button and a left title on the left, a centred title, and on
 * the right up to three icon buttons and one text button. Every button stays hidden until it is
 * set. The text button is drawn as a filled button ({@link #setRightText}) or as plain text
 * ({@link #setRightTextNoBg}).
 */
public class HeadView extends RelativeLayout {

    /** Click callback of the bar's buttons. */
    public interface OnButtonClickListener {
        void onClick(View v);
    }

    private ImageView leftBtn;
    private TextView leftTitle;
    private TextView title;
    private ImageView rightOneBtn;
    private ImageView rightTwoBtn;
    private ImageView rightThreeBtn;
    private TextView rightText;

    public HeadView(Context context) {
        super(context);
        init(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.base_head_view, this, true);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        leftBtn = findViewById(R.id.base_head_left_btn);
        leftTitle = findViewById(R.id.base_head_left_title);
        title = findViewById(R.id.base_head_title);
        rightOneBtn = findViewById(R.id.base_head_right_one);
        rightTwoBtn = findViewById(R.id.base_head_right_two);
        rightThreeBtn = findViewById(R.id.base_head_right_three);
        rightText = findViewById(R.id.base_head_right_text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDimensionPixelSize(R.dimen.base_head_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** @param colorRes a colour resource id */
    public void setTitleColor(int colorRes) {
        title.setTextColor(getResources().getColor(colorRes));
    }

    /** Title in the regular weight instead of bold. */
    public void setTitleStyleNormal() {
        title.setTypeface(Typeface.DEFAULT);
    }

    /** A large title at the left, as on the main tabs. */
    public void setLeftTitle(String text) {
        leftTitle.setText(text);
        leftTitle.setVisibility(VISIBLE);
    }

    /** @param color an ARGB colour value */
    public void setLeftTextColor(int color) {
        leftTitle.setTextColor(color);
    }

    public void setLeftTextGone() {
        leftTitle.setVisibility(GONE);
    }

    public void setLeftBtn(int imageRes, OnButtonClickListener listener) {
        setButton(leftBtn, imageRes, listener);
    }

    public ImageView getLeftBtn() {
        return leftBtn;
    }

    /** Size of the back button in pixels. */
    public void setLeftImageSize(int width, int height) {
        ViewGroup.LayoutParams params = leftBtn.getLayoutParams();
        params.width = width;
        params.height = height;
        leftBtn.setLayoutParams(params);
        ((LayoutParams) params).addRule(CENTER_VERTICAL);
    }

    public void setRightOneBtn(int imageRes, OnButtonClickListener listener) {
        setButton(rightOneBtn, imageRes, listener);
    }

    public void setRightTwoBtn(int imageRes, OnButtonClickListener listener) {
        setButton(rightTwoBtn, imageRes, listener);
    }

    public void setRightThreeBtn(int imageRes, OnButtonClickListener listener) {
        setButton(rightThreeBtn, imageRes, listener);
    }

    /** Changes the third button's picture only. */
    public void setRightThreeBtnRes(int imageRes) {
        rightThreeBtn.setImageResource(imageRes);
    }

    public ImageView getRightOneBtn() {
        return rightOneBtn;
    }

    public ImageView getRightTwoBtn() {
        return rightTwoBtn;
    }

    public ImageView getRightThreeBtn() {
        return rightThreeBtn;
    }

    public void setRightOneBtnGone() {
        rightOneBtn.setVisibility(GONE);
    }

    public void setRightOneBtnVisible() {
        rightOneBtn.setVisibility(VISIBLE);
    }

    public void setRightTwoBtnGone() {
        rightTwoBtn.setVisibility(GONE);
    }

    /** The right text button, e.g. to change its colour. */
    public TextView getRightOneTextView() {
        return rightText;
    }

    /** Shows the right text as a filled button, keeping its click listener. */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setTextColor(Color.WHITE);
        updateRightTextBackground();
        rightText.setVisibility(VISIBLE);
    }

    public void setRightText(String text, OnButtonClickListener listener) {
        setRightText(text);
        setClick(rightText, listener);
    }

    /** Shows the right text as plain text in its current colour. */
    public void setRightTextNoBg(String text, OnButtonClickListener listener) {
        rightText.setText(text);
        rightText.setBackground(null);
        rightText.setVisibility(VISIBLE);
        setClick(rightText, listener);
    }

    public void setRightTextGone() {
        rightText.setVisibility(GONE);
    }

    /** Keeps the right text but drops its button background. */
    public void setRightTextBgGone() {
        rightText.setBackground(null);
    }

    /** Whether the right text reacts to taps. */
    public void setRightTextStatue(boolean enabled) {
        rightText.setEnabled(enabled);
    }

    /**
     * Enables or disables the right text button; a disabled button is drawn grey, e.g. while a
     * submit is running.
     */
    public void setRightTextBgStatue(boolean enabled) {
        rightText.setEnabled(enabled);
        if (rightText.getBackground() != null) {
            updateRightTextBackground();
        }
    }

    private void updateRightTextBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtil.dp2px(getContext(), 4));
        bg.setColor(getResources().getColor(rightText.isEnabled() ? R.color.base_theme : R.color.base_disabled));
        rightText.setBackground(bg);
    }

    private static void setButton(ImageView button, int imageRes, OnButtonClickListener listener) {
        button.setImageResource(imageRes);
        button.setVisibility(VISIBLE);
        setClick(button, listener);
    }

    private static void setClick(View view, final OnButtonClickListener listener) {
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
