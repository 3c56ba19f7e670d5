/*
 * A multi-line text field for a form that can be marked required or optional. init inflates the
 * layout and binds the title, editor and required marker, and callers then set the title, value,
 * hint, length limit and required flag. setValueText records the starting text so that isChanged
 * can compare against it later. Through IFormSubmit, the form can ask isMustNotWrite to validate
 * and getSubmitValue to wrap the typed text with the id given to setFieldId.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FormClueSubmitBean;

/**
 * @desc 多行文字输入view
 */

public class FormClueEditMultiLineText extends LinearLayout implements IFormSubmit {


    private TextView tvTitle;
    private LinearLayout llContainer;
    private EditText etValue;
    private View ivMustInput;

    private boolean isMustInput = false;
    private int fieldId;
    private String elementId;

    public FormClueEditMultiLineText(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueEditMultiLineText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormClueEditMultiLineText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor routes here. Inflating with this view as root attaches the layout's views
     * directly to this LinearLayout, which is why the findViewById lookups below find them; attrs
     * is not read.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_form_clue_multiline_edit_text, this);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etValue = (EditText) findViewById(R.id.et_value);
        ivMustInput = findViewById(R.id.iv_must_input);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    /**
     * Baseline text for isChanged. It starts empty, so a field that was never given a value
     * reports unchanged until something is typed.
     */
    private String sourceDes = "";

    /**
     * 设置数据
     */
    public void setValueText(String text) {
        // Recorded before setText so that the text just loaded counts as the unchanged state.
        sourceDes = text;
        etValue.setText(text);

    }

    public void setPlaceHolder(String hint) {
        etValue.setHint(hint);
    }

    public String getValueText() {
        return etValue.getText().toString();
    }


    /**
     * 设置是否必填  false 非必填 true必填
     *
     * @param isMustInput
     */
    public void setMustInput(boolean isMustInput) {
        this.isMustInput = isMustInput;
        ivMustInput.setVisibility(isMustInput ? VISIBLE : GONE);
    }

    @Override
    public FormClueSubmitBean getSubmitValue() {
        String value = etValue.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            FormClueSubmitBean<String> bean = new FormClueSubmitBean<>();
            bean.setField_id(fieldId);
            bean.setValue(value);
            return bean;
        } else {
            return null;
        }
    }

    @Override
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean isMustNotWrite() {
        String value = etValue.getText().toString().trim();
        if (isMustInput && TextUtils.isEmpty(value)) {
            ToastView.showAutoDismiss(getContext(), "请输入" + tvTitle.getText().toString());
            return true;
        } else {
            return false;
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces any filters already on the editor with this single length limit.
        etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public boolean isChanged() {
        if (!etValue.getText().toString().equals(sourceDes)) {
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return !TextUtils.isEmpty(etValue.getText());
    }

    public EditText getEditText() {
        return etValue;
    }
}
