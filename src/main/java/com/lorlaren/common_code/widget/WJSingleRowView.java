/*
 * Settings-style row. Its labels, colors, sizes, icons, bottom divider and required marker are
 * read from the WJSingleRowView styleable in init, the row layout is inflated, and the values are
 * applied to the inflated views. Sizes and padding come out of TypedArray in pixels, so text sizes
 * are applied with COMPLEX_UNIT_PX. After construction the setters change texts and icons, and the
 * getters return the two TextViews for direct changes.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

/**
 * 自定义模仿安卓原生布局，左文字，右文字，图标，下边分割线 的控件
 */
public class WJSingleRowView extends LinearLayout {

    private Context mContext;
    private TextView tvWjSingRowLeft;
    private TextView tvWjSingRowRight;
    private ImageView ivRightIcon;

    public WJSingleRowView(Context context) {
        super(context);
        // With null attrs every read below falls back to its default: no texts, color_text_middle
        // colors, 14dp text, divider shown and marker hidden.
        init(context, null);
    }

    public WJSingleRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public WJSingleRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        // 这里注意 ：Dp和Sp是单位 数值类型记得转化成PX值，xml的布局文件不会自动转化，其实就是不会像dimen资源文件中自动转化的。。。。
        int defalutIconPadding = DensityUtil.dp2px(context, 5);
        // getDimension returns its fallback unchanged, so the defaults are converted to px first;
        // on a density-2 screen 14dp gives 28px.
        int defalutTextSize = DensityUtil.dp2px(context, 14);
        // Every attribute is read and the array recycled before inflating; the values are applied
        // afterwards.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.WJSingleRowView, 0, 0);
        String leftText = ta.getString(R.styleable.WJSingleRowView_leftText);
        int leftTextColor = ta.getColor(R.styleable.WJSingleRowView_leftTextColor, context.getResources().getColor(R.color.color_text_middle));
        // 0 means no icon attribute was given, and that is tested below.
        int leftIcon = ta.getResourceId(R.styleable.WJSingleRowView_leftIcon, 0);
        // Truncated to int because setCompoundDrawablePadding takes whole pixels.
        int leftIconPadding = (int) ta.getDimension(R.styleable.WJSingleRowView_leftIconPadding, defalutIconPadding);
        float leftTextSize = ta.getDimension(R.styleable.WJSingleRowView_leftTextSize, defalutTextSize);
        String rightHint = ta.getString(R.styleable.WJSingleRowView_rightTextHint);
        String rightText = ta.getString(R.styleable.WJSingleRowView_rightText);
        int rightTextColor = ta.getColor(R.styleable.WJSingleRowView_rightTextColor, context.getResources().getColor(R.color.color_text_middle));
        int rightIcon = ta.getResourceId(R.styleable.WJSingleRowView_rightIcon, 0);
        float rightIconPadding = ta.getDimension(R.styleable.WJSingleRowView_rightIconPadding, defalutIconPadding);
        float rightTextSize = ta.getDimension(R.styleable.WJSingleRowView_rigthTextSize, defalutTextSize);
        // Divider shown and required marker hidden unless the XML says otherwise.
        boolean bottomLineis = ta.getBoolean(R.styleable.WJSingleRowView_hasBottomLine, true);
        boolean hasMustIcon = ta.getBoolean(R.styleable.WJSingleRowView_hasMust, false);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_wj_sing_row, this);
        tvWjSingRowLeft = (TextView) findViewById(R.id.tv_wj_sing_row_left);
        tvWjSingRowRight = (TextView) findViewById(R.id.tv_wj_sing_row_right);
        ivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        View bottomLine = findViewById(R.id.tv_wj_sing_row_bottom_line);
        View mustIcon = findViewById(R.id.tv_wj_sing_row_left_must);

        tvWjSingRowLeft.setText(leftText);
        tvWjSingRowLeft.setTextColor(leftTextColor);
        // The size is already in pixels, so the PX unit stops it from being scaled again as sp.
        tvWjSingRowLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        if (leftIcon != 0) {
            // The icon is drawn at its intrinsic size to the left of the text, spaced by
            // leftIconPadding.
            Drawable drawable = getResources().getDrawable(leftIcon);
            tvWjSingRowLeft.setCompoundDrawablePadding(leftIconPadding);
            tvWjSingRowLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }


        // The hint shows whenever rightText is null or empty.
        tvWjSingRowRight.setHint(rightHint);
        tvWjSingRowRight.setText(rightText);
        tvWjSingRowRight.setTextColor(rightTextColor);
        tvWjSingRowRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        // A missing right icon is set to GONE and takes no space, while the divider and marker
        // below use INVISIBLE and keep theirs.
        if (rightIcon != 0) {
            ivRightIcon.setVisibility(View.VISIBLE);
            ivRightIcon.setImageResource(rightIcon);
        } else {
            ivRightIcon.setVisibility(View.GONE);
        }

        if (bottomLineis) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.INVISIBLE);
        }

        if (hasMustIcon) {
            mustIcon.setVisibility(View.VISIBLE);
        } else {
            mustIcon.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 设置右边文字点击事件
     *
     */
    public void setRightClickListener(OnClickListener clickListener) {
        // A null listener is ignored, so this call cannot clear an existing click listener.
        if (tvWjSingRowRight != null && clickListener != null) {
            tvWjSingRowRight.setOnClickListener(clickListener);
        }
    }


    public void setLeftText(CharSequence leftText) {
        if (tvWjSingRowLeft != null) {
            tvWjSingRowLeft.setText(leftText);
        }
    }

    public TextView getLeftText() {
        return tvWjSingRowLeft;
    }

    public void setRightText(CharSequence rightText) {
        if (tvWjSingRowRight != null) {
            tvWjSingRowRight.setText(rightText);
        }
    }


    /**
     * Makes the icon visible even when init hid it because no rightIcon attribute was given.
     */
    public void setRightIcon(int icon) {
        if (ivRightIcon != null) {
            ivRightIcon.setVisibility(View.VISIBLE);
            ivRightIcon.setImageResource(icon);
        }
    }


    /**
     * 0 is ignored; the padding here is a fixed 5dp, not the leftIconPadding attribute.
     */
    public void setLeftIcon(int icon) {
        if (icon != 0) {
            Drawable drawable = getResources().getDrawable(icon);
            tvWjSingRowLeft.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 5));
            tvWjSingRowLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public TextView getRightText() {
        return tvWjSingRowRight;
    }

}
