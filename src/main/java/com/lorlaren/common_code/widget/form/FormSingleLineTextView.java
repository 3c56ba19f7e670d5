package com.lorlaren.common_code.widget.form;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.widget.form_clue.IFormSubmit;

/**
 * Single-line text field of a dynamic form: title, a red "*" when required, and the input. It
 * submits its text under its field id, refuses an empty required value with "请输入" + title, and
 * knows whether the text differs from the value it was given.
 */
public class FormSingleLineTextView extends LinearLayout implements IFormSubmit {

    private final TextView tvTitle;
    private final TextView tvMustInput;
    private final EditText etValue;
    private boolean isMustInput;
    private int fieldId;
    private String sourceValue = "";

    public FormSingleLineTextView(Context context) {
        this(context, null);
    }

    public FormSingleLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = DensityUtil.dp2px(context, 15);
        setPadding(pad, pad / 2, pad, pad / 2);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(getResources().getColor(R.color.color_text_middle));
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvMustInput = new TextView(context);
        tvMustInput.setText("*");
        tvMustInput.setTextColor(getResources().getColor(R.color.color_red));
        tvMustInput.setVisibility(GONE);
        addView(tvMustInput, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        etValue = new EditText(context);
        etValue.setSingleLine(true);
        etValue.setBackground(null);
        etValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etValue.setTextColor(getResources().getColor(R.color.color_text_deep));
        addView(etValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setMustInput(boolean mustInput) {
        this.isMustInput = mustInput;
        tvMustInput.setVisibility(mustInput ? VISIBLE : GONE);
    }

    /** The field's starting value; isChanged compares against it. */
    public void setValueText(String value) {
        sourceValue = value;
        etValue.setText(value);
    }

    public void setPlaceHolder(String hint) {
        etValue.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setCanEdit(boolean canEdit) {
        etValue.setEnabled(canEdit);
    }

    public boolean isChanged() {
        return !etValue.getText().toString().equals(sourceValue);
    }

    @Override
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    /** The typed text under this field's id, or null when empty (the field is then left out). */
    @Override
    public FormClueSubmitBean getSubmitValue() {
        String value = etValue.getText().toString();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        FormClueSubmitBean<String> bean = new FormClueSubmitBean<>();
        bean.setField_id(fieldId);
        bean.setValue(value);
        return bean;
    }

    /** True (with a toast naming the field) when the field is required and blank. */
    @Override
    public boolean isMustNotWrite() {
        if (isMustInput && TextUtils.isEmpty(etValue.getText().toString().trim())) {
            ToastView.showAutoDismiss(getContext(), "请输入" + tvTitle.getText().toString());
            return true;
        }
        return false;
    }
}
