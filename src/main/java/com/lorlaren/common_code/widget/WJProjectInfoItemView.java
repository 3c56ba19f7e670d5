/*
 * Label-value row made of an AlignmentTextView title next to a TextView content whose text, weight
 * and color can be changed after inflation. The title text, content text and the gap between them
 * come from XML attributes that init reads once. The title column width is set later in dp by one
 * of two methods; both switch on a length above 5 characters.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

public class WJProjectInfoItemView extends LinearLayout {
    private AlignmentTextView tvName;
    private TextView tvNameContent;

    public WJProjectInfoItemView(Context context) {
        // Delegates with null attrs, so init reads no XML values, and the title, content and
        // spacing fall back to their defaults.
        this(context, null);
    }

    public WJProjectInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_project_info_header_item, this, true);
        tvName = view.findViewById(R.id.tv_name);
        tvNameContent = view.findViewById(R.id.tv_name_content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WJProjectInfoItemView);
        String title = typedArray.getString(R.styleable.WJProjectInfoItemView_titleText);
        String contentText = typedArray.getString(R.styleable.WJProjectInfoItemView_contentText);

        // Spacing defaults to 0 when the attribute is absent; getDimension returns pixels,
        // truncated to int for the left margin below.
        float spaceSize = typedArray.getDimension(R.styleable.WJProjectInfoItemView_sapce_size, 0);
        // Recycled only after all three attributes are read, because the array must not be used
        // after recycle.
        typedArray.recycle();
        tvName.setText(title);
        tvNameContent.setText(contentText);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvNameContent.getLayoutParams();
        layoutParams.leftMargin = (int) spaceSize;
        tvNameContent.setLayoutParams(layoutParams);

    }

    public void setContentText(CharSequence contentText) {
        tvNameContent.setText(contentText);
    }

    public void setContentTextBold() {
        tvNameContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setContentTextColor(int color) {
        tvNameContent.setTextColor(color);
    }

    /**
     * Character count of the title, 0 when its text is null; setTitleWidth accepts such a count to
     * size another row's title column the same way.
     */
    public int getTitleLength() {
       return null != tvName.getText() ? tvName.getText().length(): 0;
    }

    public void setTitleText(String titleText) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvName.getLayoutParams();
        // Example: a 6-character title gets a 110dp column and a 5-character one gets 77dp.
        if (titleText.length() > 5) {
            layoutParams.width = DensityUtil.dp2px(getContext(), 110);
            tvName.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = DensityUtil.dp2px(getContext(), 77);
            tvName.setLayoutParams(layoutParams);
        }
        tvName.setText(titleText);
    }

    public void setTitleWidth(int titleLength) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvName.getLayoutParams();
        // Same threshold as setTitleText, but here the short width is 70dp instead of 77dp.
        if (titleLength > 5) {
            layoutParams.width = DensityUtil.dp2px(getContext(), 110);
            tvName.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = DensityUtil.dp2px(getContext(), 70);
            tvName.setLayoutParams(layoutParams);
        }
    }
}
