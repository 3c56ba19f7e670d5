/*
 * Shows a labelled date row that opens a date picker when tapped and submits the chosen text for
 * its field id. The text in tvDate is the value. The picker writes to it, its clear action empties
 * it, and getSubmitValue, isMustNotWrite and getStringValue read it back. setElementData sets the
 * starting text and keeps it in sourceData, and setShowMinutes decides whether later pickers
 * include a time part.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.widget.WJDateDialogSimple;

public class FormClueSingleDataView extends LinearLayout implements IFormSubmit {
    private TextView tvDateTitle;
    private TextView tvDate;
    private View ivMustInput;
    private boolean isMustInput;
    private int fieldId;

    /**
     * Read when the picker opens, so a change takes effect on the next tap.
     */
    private boolean isShowMinutes = false;

    /**
     * Text given by setElementData; empty until then.
     */
    private String sourceData ="";

    public FormClueSingleDataView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueSingleDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_form_single_data, this);
        tvDateTitle = view.findViewById(R.id.tv_date_title);
        tvDate = view.findViewById(R.id.tv_date);
        ivMustInput = findViewById(R.id.iv_must_input);

        View rlDataContainer = findViewById(R.id.rl_date_container);
        ImageView imageView = view.findViewById(R.id.iv_date);

        rlDataContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and given the current text, so it can offer
                // clearing and start from the shown date.
                final WJDateDialogSimple wjDateDialogSimple = new WJDateDialogSimple(context);
                wjDateDialogSimple.setClearText(tvDate.getText().toString());
                if (!TextUtils.isEmpty(tvDate.getText().toString())) {
                    // A zero time is appended to the shown text for updateDate; with empty text
                    // the dialog keeps its own starting date.
                    wjDateDialogSimple.updateDate(tvDate.getText().toString() + " 00:00");
                }
                wjDateDialogSimple.show(isShowMinutes, new WJDateDialogSimple.WJOnDateCheck() {

                    @Override
                    public void onSelectItem(String selectText) {
                        // The dialog's text is shown unchanged and becomes the submitted value.
                        tvDate.setText(selectText);
                    }
                });
                wjDateDialogSimple.setOnClearListener(new WJDateDialogSimple.OnClearListener() {

                    @Override
                    public void onClear() {
                        tvDate.setText("");
                    }
                });
            }
        });
    }

    /**
     * Sets both the shown date and the baseline used for change checks; call it when loading saved
     * data.
     */
    public void setElementData(String data) {
        sourceData = data;
        tvDate.setText(data);
    }


    /**
     * Returns true only when the field is required and the date text is empty, and then shows a
     * toast asking the user to fill in the title.
     */
    public boolean getVerifyEmpty() {
        boolean isNeedVerifyMustInput = isMustInput;
        boolean isEmpty = TextUtils.isEmpty(tvDate.getText());
        if (isNeedVerifyMustInput && isEmpty) {
            ToastView.showAutoDismiss(getContext(),"请填写" + tvDateTitle.getText().toString());
            return true;
        }

        return isNeedVerifyMustInput && isEmpty;
    }

    public void setTitleText(String tvTitle) {
        tvDateTitle.setText(tvTitle);
    }

    public String getDateText() {
        return tvDateTitle.getText().toString();
    }

    public String getStringValue() {
       return tvDate.getText().toString();
    }

    /**
     * 信息是否改变
     */
    public boolean isChanged(){
        return !sourceData.equals(tvDate.getText());
    }

    public void setTitle(String title) {
        tvDateTitle.setText(title);
    }

    public void setMustInput(boolean mustInput) {
        isMustInput = mustInput;
        ivMustInput.setVisibility(mustInput ? VISIBLE : GONE);
    }

    @Override
    public FormClueSubmitBean getSubmitValue() {
        // Empty text gives null instead of a bean, so an unset date is left out of the submission.
        String content = tvDate.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            FormClueSubmitBean bean = new FormClueSubmitBean();
            bean.setField_id(fieldId);
            bean.setValue(content);
            return bean;
        }else {
            return null;
        }

    }

    @Override
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public void setPlaceHolder(String placeHolder) {
        tvDate.setHint(placeHolder);
    }

    @Override
    public boolean isMustNotWrite() {

        // Unlike getVerifyEmpty, this trims whitespace first, so blank text counts as missing.
        String string = tvDate.getText().toString().trim();

        if (isMustInput && TextUtils.isEmpty(string)) {
            ToastView.showAutoDismiss(getContext(), "请选择" + tvDateTitle.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Affects only pickers opened after the call.
     */
    public void setShowMinutes(boolean showMinutes) {
        isShowMinutes = showMinutes;
    }
}
