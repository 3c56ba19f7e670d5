/*
 * Shows one title line inside a form. It implements IFormSubmit only so it can sit among the
 * submittable fields: it supplies no value, ignores its field id and never reports a missing
 * required entry.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FormClueSubmitBean;

public class FormClueLableView extends LinearLayout implements IFormSubmit {
    private TextView tvLabelTitle;

    public FormClueLableView(Context context) {
        this(context, null);
    }

    public FormClueLableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_form_clue_label, this);
        tvLabelTitle = (TextView) findViewById(R.id.tv_label_title);
    }

    public void setLabelTitle(String labelTitle) {
        tvLabelTitle.setText(labelTitle);
    }

    /**
     * Returns null, as the other fields in this package do when they hold no text.
     */
    @Override
    public FormClueSubmitBean getSubmitValue() {
        return null;
    }

    @Override
    public void setFieldId(int id) {

    }

    @Override
    public boolean isMustNotWrite() {
        return false;
    }
}
