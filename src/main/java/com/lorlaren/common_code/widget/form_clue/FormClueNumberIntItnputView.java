/*
 * Numeric form field built on a WJEditRowView row that holds the title, input, unit and required
 * marker. setElementData loads the label, value, placeholder, unit and required flag from a
 * CustomerFormBean, and keeps the starting value for isChanged. setDecimal chooses integer or
 * decimal input. getSubmitValue turns the text into a BigDecimal through BigDecimalUtils and
 * submits it under the id given to setFieldId, and isMustNotWrite checks the required flag against
 * the trimmed text.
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
import com.lorlaren.common_code.widget.WJEditRowView;

import java.math.BigDecimal;

public class FormClueNumberIntItnputView extends LinearLayout implements IFormSubmit {
    private WJEditRowView wjEditRowView;
    private boolean isMustInput;
    /**
     * Starting value for isChanged. It stays "" when the model's value is empty or null.
     */
    private String sourceData = "";
    private int fieldId;


    public FormClueNumberIntItnputView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueNumberIntItnputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_form_amount_input_view, this);
        wjEditRowView = (WJEditRowView) view.findViewById(R.id.wj_edit_row_view);
    }

    public void setElementData(CustomerFormBean model) {
        if (!TextUtils.isEmpty(model.getValue())) {
            sourceData = model.getValue();
        }
        wjEditRowView.setInfoTitle(model.getLabel());
        wjEditRowView.setEtInfoContent(model.getValue());
        if (!TextUtils.isEmpty(model.getPlaceholder())) {
            wjEditRowView.setHint(model.getPlaceholder());
        }
        if (model.getEx_property() != null && !TextUtils.isEmpty(model.getEx_property().getUnit())) {
            wjEditRowView.setUnit(model.getEx_property().getUnit());
        }
        // Only required == 1 makes the field mandatory; any other number leaves it optional.
        isMustInput = model.getRequired() == 1;

        wjEditRowView.setMustInputVisible(isMustInput);

    }


    /**
     * 设置小数点的位数
     *
     * @param str
     */
    public void setDecimal(String str) {
        // Text that is not a whole number, such as "2.5" or null, leaves num at 0 and gives
        // integer-only input, as do "0" and negatives. "2" turns on decimal input and passes 2 to
        // setDecimalNum.
        int num = 0;
        try {
            num = Integer.parseInt(str);
        } catch (Exception e) {
        }
        if (num > 0) {
            wjEditRowView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            wjEditRowView.setDecimalNum(num, "");
        }else{
            wjEditRowView.setInputType(InputType.TYPE_CLASS_NUMBER);

        }

    }

    public void setMaxLength(int length){

        wjEditRowView.setMaxLength(length);

    }

    public boolean getVerifyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(wjEditRowView.getInfoContent());
        boolean isMust = isMustInput;

        if (isMust && isEmpty) {
            ToastView.showAutoDismiss(getContext(), "请填写" + wjEditRowView.getInfoTitle());
        }
        return isMust && isEmpty;
    }

    public String getStringValue() {
        return wjEditRowView.getInfoContent();
    }

    public boolean isChanged() {
        return !sourceData.equals(wjEditRowView.getInfoContent());
    }

    public boolean isEmpty() {
        return !TextUtils.isEmpty(wjEditRowView.getInfoContent());
    }

    @Override
    public FormClueSubmitBean getSubmitValue() {
        String contentText = wjEditRowView.getInfoContent();

        // The conversion runs before the empty check, but its result is used only when the text is
        // non-empty.
        BigDecimal decimal = BigDecimalUtils.getDecimalByStr(contentText);

        if (!TextUtils.isEmpty(contentText)) {
            FormClueSubmitBean<BigDecimal> bean = new FormClueSubmitBean<>();
            bean.setField_id(fieldId);
            bean.setValue(decimal);
            return bean;
        }
        return null;
    }

    @Override
    public void setFieldId(int id) {
        fieldId = id;
    }

    @Override
    public boolean isMustNotWrite() {
        // The text is trimmed first, so whitespace-only input counts as missing. The toast uses
        // the row's title.
        String valueText = wjEditRowView.getInfoContent().trim();
        if (isMustInput && TextUtils.isEmpty(valueText)) {
            ToastView.showAutoDismiss(getContext(), "请输入" + wjEditRowView.getInfoTitle());
            return true;
        }
        return false;
    }
}
