/*
 * Read-only block with a title and a content text, both filled by one call to setFormData. The
 * content can also carry a drawable resource, which is placed on the left of the content text at
 * its intrinsic size.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

public class FormClueMultiLineText extends LinearLayout {
    private TextView tvMultiTextTitle, tvMultiTextContent;

    public FormClueMultiLineText(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueMultiLineText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormClueMultiLineText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_form_clue_multiline_text, this);
        tvMultiTextTitle = (TextView) findViewById(R.id.tv_multi_text_title);
        tvMultiTextContent = (TextView) findViewById(R.id.tv_multi_text_content);
    }

    public void setFormData(String title, String content,int drawableResId) {
        tvMultiTextTitle.setText(title);
        tvMultiTextContent.setText(content);
        // 0 means no drawable. In that case the content keeps any compound drawables it already
        // had, so when this view is reused an earlier icon is not cleared.
        if(drawableResId!=0) {
            tvMultiTextContent.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(drawableResId), null, null, null);
        }
    }
}
