package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlaren.common_code.widget.form_clue.FormClueSingleLineText;

/**
 * Read-only "title: value" row; the form's single-line text row without an icon.
 */
public class SimpleSingleLineText extends FormClueSingleLineText {

    public SimpleSingleLineText(Context context) {
        super(context);
    }

    public SimpleSingleLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormData(String title, String content) {
        setFormData(title, content, 0);
    }
}
