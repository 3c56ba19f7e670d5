/*
 * Amount field for the clue form. It shows a value stored in fen as yuan and converts the typed
 * yuan back to fen on submit. setElementData sets the title, required flag, initial text, hint and
 * unit, and keeps the initial text in sourceData as the baseline for isChanged. Through
 * IFormSubmit the owner sets the field id, checks isMustNotWrite and collects getSubmitValue.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.WJEditRowView;

/**
 * 表单输入金额
 */
public class FormClueAmountnputView extends LinearLayout implements IFormSubmit {

    private boolean isMustInput;
    private WJEditRowView wjEditRowView;
    private int fieldId;

    /**
     * Initial displayed text. It stays "" when the element has no value, so any entry then counts
     * as a change.
     */
    private String sourceData = "";

    public FormClueAmountnputView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueAmountnputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_form_amount_input_view, this);
        wjEditRowView = view.findViewById(R.id.wj_edit_row_view);
        // The two flags are distinct bits, so adding them equals OR-ing them: a number keyboard
        // that also accepts a decimal point.
        wjEditRowView.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
        wjEditRowView.setDecimalNum(2, "");
    }

    //设置布局数据
    public void setElementData(CustomerFormBean element) {
        wjEditRowView.setInfoTitle(element.getLabel());
        // The field is required only when the element reports exactly 1.
        isMustInput = element.getRequired() == 1;
        wjEditRowView.setMustInputVisible(isMustInput);
        if (!TextUtils.isEmpty(element.getValue())) {
            String fenToString = "";
            try {
                // The stored value is divided by 100, so "12345" becomes 123.45. Dividing by 100
                // always gives an exact decimal, so BigDecimal.divide without a rounding mode does
                // not throw here.
                fenToString = Util.getNumberFormatString(BigDecimalUtils.getDecimalByStrWithDefault(element.getValue(), "0").
                        divide(BigDecimalUtils.getDecimalByStr("100")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // After a NumberFormatException, fenToString is still "" and that empty string is what
            // gets passed on and shown.
            sourceData = Util.subZeroAndDot(fenToString);
            wjEditRowView.setEtInfoContent(sourceData);
        }
        if (!TextUtils.isEmpty(element.getPlaceholder())) {
            wjEditRowView.setHint(element.getPlaceholder());
        }
        wjEditRowView.setUnit("元");
    }

    /**
     * Returns true when required and the box is empty, after a "请填写" toast. Unlike isMustNotWrite,
     * it does not trim.
     */
    public boolean getVerifyEmpty() {
        boolean isDo = isMustInput;
        boolean isEmpty = TextUtils.isEmpty(wjEditRowView.getInfoContent());
        if (isMustInput && isEmpty) {
            ToastView.showAutoDismiss(getContext(), "请填写" + wjEditRowView.getInfoTitle());
        }
        return isDo && isEmpty;
    }

    public String getStringValue() {
         return wjEditRowView.getInfoContent();
    }

    /**
     * Returns true when the box has content.
     */
    public boolean isEmpty() {
        return !TextUtils.isEmpty(wjEditRowView.getInfoContent());
    }

    public boolean isChanged() {
        return !sourceData.equals(wjEditRowView.getInfoContent());
    }

    @Override
    public FormClueSubmitBean getSubmitValue() {
        // Typed yuan times 100, so "12.34" gives 1234.00 before formatting. Empty text falls back
        // to "0".
        String yuanToFenString = "";
        try {
            yuanToFenString = Util.getNumberFormatString(BigDecimalUtils.getDecimalByStrWithDefault(wjEditRowView.getInfoContent(),
                    "0").multiply(BigDecimalUtils.getDecimalByStr("100")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Empty input yields null rather than a bean.
        if (!TextUtils.isEmpty(wjEditRowView.getInfoContent())) {
            FormClueSubmitBean<Long> clueSubmitBean = new FormClueSubmitBean<>();
            clueSubmitBean.setField_id(fieldId);
            long amountLong = 0;
            try {
                // If the formatted string does not parse as a long, the exception is printed and 0
                // is submitted.
                amountLong = Long.parseLong(yuanToFenString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            clueSubmitBean.setValue(amountLong);
            return clueSubmitBean;
        }
        return null;
    }

    @Override
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean isMustNotWrite() {
        // Trimming makes input of only spaces count as empty, which then triggers the "请输入" toast.
        String trim = wjEditRowView.getInfoContent().trim();
        if (isMustInput && TextUtils.isEmpty(trim)) {
            ToastView.showAutoDismiss(getContext(), "请输入" + wjEditRowView.getInfoTitle());
            return true;
        }
        return false;
    }
}
