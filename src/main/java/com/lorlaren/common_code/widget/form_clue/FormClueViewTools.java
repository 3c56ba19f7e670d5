/*
 * Builds Android form widgets from CustomerFormBean descriptions, picking the widget by type_name.
 * There are editable widgets for filling in a form and read-only ones for a clue's detail page.
 * Other methods work on a LinearLayout that holds those widgets as direct children. They forward
 * activity results, permission results and photo ids to the matching children, release each
 * child's listeners, check required fields and collect the entered values as a JSON string.
 * getFromTextList instead flattens a list of beans into three caller-owned lists for display. The
 * Activity given at construction is the context for every view created here. The container methods
 * only walk the layout's direct children, so widgets nested deeper are never reached.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.FormClueFileBean;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.bean.KeyValuePairBean;
import com.lorlaren.common_code.bean.LocationBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.pages.voice.VoiceInputViewControl;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.form.FormSingleLineTextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单流程
 */
public class FormClueViewTools {
    /**
     * Context for every widget this helper builds; it is set once in the constructor and never
     * replaced.
     */
    private Activity activity;

    public FormClueViewTools(Activity activity) {
        this.activity = activity;
    }

    /*获取表单View*/
    public View getFormView(NestedScrollView scrollView, CustomerFormBean formBean) {
        if ("textarea".equals(formBean.getType_name())) {
            FormClueEditMultiLineText multiLineText = new FormClueEditMultiLineText(this.activity);
            multiLineText.setTitleText(formBean.getLabel());
            multiLineText.setFieldId(formBean.getField_id());
            // Only a required value of exactly 1 marks the field mandatory; 0 or any other number
            // leaves it optional.
            multiLineText.setMustInput(formBean.getRequired() == 1);
            if (!TextUtils.isEmpty(formBean.getValue())) {
                multiLineText.setValueText(formBean.getValue());
            }
            if (!TextUtils.isEmpty(formBean.getPlaceholder())) {
                multiLineText.setPlaceHolder(formBean.getPlaceholder());
            }
            // A size of 0 or less skips setMaxLength, so the widget keeps whatever limit it has by
            // default.
            if (formBean.getSize() > 0) {
                multiLineText.setMaxLength(formBean.getSize());
            }
            //添加语音转文字View
            VoiceInputViewControl voiceInput = new VoiceInputViewControl(scrollView);
            //设置输入框的焦点变化监听
            multiLineText.getEditText().setOnFocusChangeListener(voiceInput);
            return multiLineText;
        } else {
            return getFormView(formBean);
        }
    }

    /*获取表单View*/
    public View getFormView(CustomerFormBean formBean) {
        String type = formBean.getType_name();
        int required = formBean.getRequired();
        switch (type) {
            case "text":
                FormSingleLineTextView singleLineTextView = new FormSingleLineTextView(this.activity);
                singleLineTextView.setTitleText(formBean.getLabel());
                singleLineTextView.setMustInput(required == 1);
                singleLineTextView.setFieldId(formBean.getField_id());
                if (!TextUtils.isEmpty(formBean.getValue())) {
                    singleLineTextView.setValueText(formBean.getValue());
                }
                if (!TextUtils.isEmpty(formBean.getPlaceholder())) {
                    singleLineTextView.setPlaceHolder(formBean.getPlaceholder());
                }
                if (formBean.getSize() > 0) {
                    singleLineTextView.setMaxLength(formBean.getSize());
                }
                // Single-line text fields built here are explicitly made editable.
                singleLineTextView.setCanEdit(true);//是否可edit
                return singleLineTextView;
            case "textarea":
                FormClueEditMultiLineText multiLineText = new FormClueEditMultiLineText(this.activity);
                multiLineText.setTitleText(formBean.getLabel());
                multiLineText.setFieldId(formBean.getField_id());
                multiLineText.setMustInput(required == 1);
                if (!TextUtils.isEmpty(formBean.getValue())) {
                    multiLineText.setValueText(formBean.getValue());
                }
                if (!TextUtils.isEmpty(formBean.getPlaceholder())) {
                    multiLineText.setPlaceHolder(formBean.getPlaceholder());
                }
                if (formBean.getSize() > 0) {
                    multiLineText.setMaxLength(formBean.getSize());
                }
                return multiLineText;
            // "radio" and "drop_down" share one tag view left in its default mode; the "checkbox"
            // branch below differs only by switching that view to multi-select.
            case "radio":
            case "drop_down":
                List<Item> selectRatios = formBean.getOptions();
                List<Item> selectTagData;
                FormClueSelectTagView selectRatioView = new FormClueSelectTagView(this.activity);
                selectRatioView.setTitle(formBean.getLabel());
                selectRatioView.setFieldId(formBean.getField_id());
                selectRatioView.setMustInput(required == 1);
                selectTagData = new ArrayList<>();
                // Only options whose status is 1 are offered, and a null option list leaves the
                // tag list empty. Each kept option is copied into a new Item named after the
                // option's value, with the option's field_option_id as its id. For example, {value
                // "A", field_option_id 7, status 1} becomes tag "A" with id 7, while a status-0
                // option is dropped.
                if (selectRatios != null) {
                    for (Item item : selectRatios) {
                        if (item.getStatus() == 1) {
                            Item choiceItem = new Item();
                            choiceItem.setName(item.getValue());
                            choiceItem.setId(item.getField_option_id());
                            selectTagData.add(choiceItem);
                        }
                    }
                }
                selectRatioView.setData(selectTagData);
                // The whole bean is handed over after the tag list is already set.
                selectRatioView.setSelectInfo(formBean);
                if (!TextUtils.isEmpty(formBean.getPlaceholder())) {
                    selectRatioView.setPlaceHolder(formBean.getPlaceholder());
                }
                return selectRatioView;
            case "number_int":
            case "number":
                FormClueNumberIntItnputView numberIntItnputView = new FormClueNumberIntItnputView(this.activity);
                numberIntItnputView.setFieldId(formBean.getField_id());
                // The number widget receives the whole bean through setElementData instead of the
                // separate title, required and value setters used by the text branches.
                numberIntItnputView.setElementData(formBean);
                if (formBean.getSize() > 0) {
                    numberIntItnputView.setMaxLength(formBean.getSize());
                }
                // The decimal count comes from ex_property; when ex_property is null, setDecimal
                // is not called at all.
                if (formBean.getEx_property() != null) {
                    numberIntItnputView.setDecimal(formBean.getEx_property().getDecimals());
                }
                return numberIntItnputView;
            case "number_amount":
                // "number_amount" is configured only through setElementData; size and ex_property
                // are not applied here.
                FormClueAmountnputView amountnputView = new FormClueAmountnputView(this.activity);
                amountnputView.setFieldId(formBean.getField_id());
                amountnputView.setElementData(formBean);
                return amountnputView;
            case "checkbox":
                List<Item> selectCheckboxs = formBean.getOptions();
                List<Item> selectCheckboxData;
                FormClueSelectTagView selectCheckboxView = new FormClueSelectTagView(this.activity);
                selectCheckboxView.setTitle(formBean.getLabel());
                selectCheckboxView.setFieldId(formBean.getField_id());
                selectCheckboxView.setMustInput(required == 1);
                // Same as the radio branch, except that the tag view is switched to multi-select.
                selectCheckboxView.setMulti(true);
                selectCheckboxData = new ArrayList<>();
                if (selectCheckboxs != null) {
                    for (Item item : selectCheckboxs) {
                        if (item.getStatus() == 1) {
                            Item choiceItem = new Item();
                            choiceItem.setName(item.getValue());
                            choiceItem.setId(item.getField_option_id());
                            selectCheckboxData.add(choiceItem);
                        }
                    }
                }

                selectCheckboxView.setData(selectCheckboxData);
                selectCheckboxView.setSelectInfo(formBean);
                if (!TextUtils.isEmpty(formBean.getPlaceholder())) {
                    selectCheckboxView.setPlaceHolder(formBean.getPlaceholder());
                }
                return selectCheckboxView;
            case "date":
                FormClueSingleDataView singleDataView = new FormClueSingleDataView(activity);
                singleDataView.setTitleText(formBean.getLabel());
                singleDataView.setMustInput(required == 1);
                if (!TextUtils.isEmpty(formBean.getValue())) {
                    singleDataView.setElementData(formBean.getValue());
                }
                singleDataView.setFieldId(formBean.getField_id());
                if (!TextUtils.isEmpty(formBean.getPlaceholder())) {
                    singleDataView.setPlaceHolder(formBean.getPlaceholder());
                }
                // Minutes are shown only when ex_property exists and its precision is a non-empty
                // string other than "0". For example, precision "1" gives true, while "0", "" or a
                // missing ex_property give false.
                singleDataView.setShowMinutes(formBean.getEx_property() != null &&
                        !TextUtils.isEmpty(formBean.getEx_property().getPrecision()) &&
                        !"0".equals(formBean.getEx_property().getPrecision()));
                return singleDataView;
            case "upload_attachments":
                FormClueEditFilesView editFilesView = new FormClueEditFilesView(activity);
                editFilesView.setTitle(formBean.getLabel());
                editFilesView.setMustInput(required == 1);
                if (!TextUtils.isEmpty(formBean.getValue())) {
                    // An attachment value is a JSON array of AttachmentFileBean. An empty or
                    // unparseable value leaves the view with no initial files.
                    List<AttachmentFileBean> lists = JsonConverter.parseListFromJsonString(formBean.getValue(), AttachmentFileBean.class);
                    if (lists != null) {
                        editFilesView.setData(lists);
                    }
                }
                editFilesView.setFieldId(formBean.getField_id());
                if (!TextUtils.isEmpty(formBean.getPlaceholder())) {
                    editFilesView.setPlaceHolder(formBean.getPlaceholder());
                }
                return editFilesView;

            case "image":
                FormClueEditPhotoView editPhotoView = new FormClueEditPhotoView(activity);
                editPhotoView.setTvTitle(formBean.getLabel());
                editPhotoView.setFieldId(formBean.getField_id());
                if (!TextUtils.isEmpty(formBean.getValue())) {
                    // Image values use the same JSON array of AttachmentFileBean as attachments.
                    List<AttachmentFileBean> lists = JsonConverter.parseListFromJsonString(formBean.getValue(), AttachmentFileBean.class);
                    editPhotoView.setData(lists);
                }
                editPhotoView.setMustInput(required == 1);
                editPhotoView.setCanEdit(true);
                if (formBean.getEx_property() != null) {
                    // upload_type is turned into a String by concatenating it with "" before it is
                    // passed to the photo widget.
                    editPhotoView.setType(formBean.getEx_property().getUpload_type() + "");
                }
                return editPhotoView;
            case "label":
                FormClueLableView lableView = new FormClueLableView(activity);
                lableView.setLabelTitle(formBean.getLabel());
                return lableView;
            case "geolocation":
                FormClueLocationView locationView = new FormClueLocationView(activity);
                locationView.setTitleText(formBean.getLabel());
                locationView.setMustInput(required == 1);
                if (!TextUtils.isEmpty(formBean.getValue())) {
                    // A geolocation value is a JSON object parsed into a LocationBean; an empty
                    // value sets nothing.
                    LocationBean bean = JsonConverter.parseObjectFromJsonString(formBean.getValue(), LocationBean.class);
                    locationView.setValue(bean);
                }
                locationView.setFieldId(formBean.getField_id());
                if (!TextUtils.isEmpty(formBean.getPlaceholder())) {
                    locationView.setPlaceHolder(formBean.getPlaceholder());
                }
                return locationView;

            default:
                return new LinearLayout(this.activity);
        }
    }

    /*
    注销上传文件时eventbus*/
    public void unregisterServer4Upload(LinearLayout parentView) {
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = parentView.getChildAt(i);
                if (view instanceof FormClueEditFilesView) {
                    ((FormClueEditFilesView) view).unregisterEventBus();
                } else if (view instanceof FormClueEditMultiLineText) {
                    // The cast relies on every focus listener on these edit texts being the
                    // VoiceInputViewControl attached by the scroll-view overload of getFormView.
                    VoiceInputViewControl voiceInputIml = (VoiceInputViewControl) ((FormClueEditMultiLineText) view).getEditText().getOnFocusChangeListener();
                    if (voiceInputIml != null) {
                        voiceInputIml.onDestroy();
                    }
                }
            }
        }
    }

    /*
    * 动态表单onactivityresult*/
    public void onActivityResult(LinearLayout parentView, int requestCode, int resultCode, Intent data) {
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = parentView.getChildAt(i);
                if (view instanceof FormClueEditFilesView) {
                    ((FormClueEditFilesView) view).onActivityResult(requestCode, resultCode, data);
                } else if (view instanceof FormClueEditPhotoView) {
                    ((FormClueEditPhotoView) view).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /*
    * 设置照相相片*/
    public void setPhoto(LinearLayout parentView, String photoId) {
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = parentView.getChildAt(i);
                if (view instanceof FormClueEditPhotoView) {
                    ((FormClueEditPhotoView) view).setPhoto(photoId);
                }
            }
        }
    }

    /*
     * 动态表单requestPermissionsResult*/
    public void onRequestPermissionsResult(LinearLayout parentView, int requestCode, String[] permissions, int[] grantResults) {
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = parentView.getChildAt(i);
                if (view instanceof FormClueEditMultiLineText) {
                    VoiceInputViewControl voiceInputViewControl = (VoiceInputViewControl) ((FormClueEditMultiLineText) view).getEditText().getOnFocusChangeListener();
                    if (voiceInputViewControl != null) {
                        voiceInputViewControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    /*
    * 获取提交的表单数据*/
    public String getFormValue(LinearLayout parentView) {
        FormClueSubmitBean info;
        IFormSubmit formSubmit;
        List<FormClueSubmitBean> formValues = new ArrayList<>();
        int childCount = parentView.getChildCount();
        for (int j = 0; j < childCount; j++) {
            formSubmit = (IFormSubmit) parentView.getChildAt(j);
            info = formSubmit.getSubmitValue();
            if (info == null) {
                continue;
            }
            // Only a null value is dropped; an empty string value is still submitted.
            if (info.getValue() != null) {
                formValues.add(info);
            }
        }
        // For example, two answered fields give a two-element JSON array, while no collected
        // values give "" rather than an empty JSON array.
        return formValues.size() > 0 ? JsonConverter.toJsonString(formValues) : "";
    }

    /*
    * 获取提交的表单数据*/
    public String getFormValue(LinearLayout parentView, LinearLayout childView) {
        List<FormClueSubmitBean> formValues = new ArrayList<>();
        FormClueSubmitBean info;
        IFormSubmit formSubmit;

        int childCount = parentView.getChildCount();
        for (int j = 0; j < childCount; j++) {
            if (parentView.getChildAt(j) instanceof IFormSubmit) {
                formSubmit = (IFormSubmit) parentView.getChildAt(j);
                info = formSubmit.getSubmitValue();
                if (info == null) {
                    continue;
                }
                if (info.getValue() != null) {
                    formValues.add(info);
                }
            }
        }

        int subChildCount = childView.getChildCount();
        for (int k = 0; k < subChildCount; k++) {
            if (childView.getChildAt(k) instanceof IFormSubmit) {
                formSubmit = (IFormSubmit) childView.getChildAt(k);
                info = formSubmit.getSubmitValue();
                if (info == null) {
                    continue;
                }
                if (info.getValue() != null) {
                    formValues.add(info);
                }
            }
        }

        return formValues.size() > 0 ? JsonConverter.toJsonString(formValues) : "";
    }


    /*
    * 是否有必填未填标志*/
    public boolean isHasNotWrite(LinearLayout parentView) {
        int childCount = parentView.getChildCount();
        for (int j = 0; j < childCount; j++) {
            if (parentView.getChildAt(j) instanceof IFormSubmit) {
                if (((IFormSubmit) parentView.getChildAt(j)).isMustNotWrite()) {
                    return true;
                }
            }
        }
        return false;
    }


    /*获取表单的显示数据*/
    public void getFromTextList(List<CustomerFormBean> elements, List<KeyValuePairBean> formsNomal, List<FormClueFileBean> formsFile, List<PhotoQualityBean> formsPhoto) {
        if (elements == null) {
            return;
        }
        KeyValuePairBean temp;
        String type;
        //获取表单信息
        for (CustomerFormBean formBean : elements) {
            type = formBean.getType_name();
            switch (type) {
                case "text":
                    temp = new KeyValuePairBean();
                    temp.setKey(formBean.getLabel());
                    temp.setValue(formBean.getValue());
                    formsNomal.add(temp);
                    break;
                case "radio":
                case "drop_down":
                    temp = new KeyValuePairBean();
                    temp.setKey(formBean.getLabel());
                    List<Item> selectRatios = formBean.getOptions();
                    String selectValue = "";
                    if (selectRatios != null) {
                        for (Item item : selectRatios) {
                            // The value stores the chosen option's id as text, so the id is made a
                            // string before comparing. If several options match, the last one
                            // wins, and no match leaves an empty value.
                            if (("" + item.getField_option_id()).equals(formBean.getValue())) {
                                selectValue = item.getValue();
                            }
                        }

                    }

                    temp.setValue(selectValue);
                    formsNomal.add(temp);
                    break;
                case "checkbox":
                    temp = new KeyValuePairBean();
                    temp.setKey(formBean.getLabel());

                    // Checkbox values are a JSON array of option ids. For example, "[5,3]" with
                    // options 3 → "A" and 5 → "B" gives "A,B", ordered by the option list, not by
                    // the selection. An unparseable value yields an empty string.
                    List<Integer> selectCheckBoxArray = JsonConverter.parseListFromJsonString(formBean.getValue(), Integer.class);
                    List<String> selectCheckboxs = new ArrayList<>();
                    if (selectCheckBoxArray != null) {
                        List<Item> itemList = formBean.getOptions();
                        //筛选出数据
                        for (Item item : itemList) {
                            for (Integer selectItem : selectCheckBoxArray) {
                                if (selectItem == item.getField_option_id()) {
                                    selectCheckboxs.add(item.getValue());
                                }
                            }
                        }
                    }

                    temp.setValue(TextUtils.join(",", selectCheckboxs));
                    formsNomal.add(temp);
                    break;
                case "number":
                case "number_int":
                    temp = new KeyValuePairBean();
                    temp.setKey(formBean.getLabel());
                    temp.setValue(formBean.getValue());
                    formsNomal.add(temp);
                    break;
                case "number_amount":
                    // The stored amount is divided by 100 for display, and
                    // NumberFormat.getInstance follows the default locale. Grouping is turned off
                    // so no thousands separators appear, and the result then passes through
                    // Util.subZeroAndDot. For example, "12345" becomes 123.45 and is shown with
                    // "元" appended. An empty value shows just "元", and a non-numeric value throws
                    // NumberFormatException.
                    String juseValue = "";
                    if (!TextUtils.isEmpty(formBean.getValue())) {
                        NumberFormat format = NumberFormat.getInstance();
                        format.setGroupingUsed(false);
                        juseValue = format.format(Double.valueOf(formBean.getValue()) / 100);
                        juseValue = Util.subZeroAndDot(juseValue);
                    }
                    temp = new KeyValuePairBean();
                    temp.setKey(formBean.getLabel());
                    temp.setValue(juseValue + "元");
                    formsNomal.add(temp);
                    break;
                case "date":

                    temp = new KeyValuePairBean();
                    temp.setKey(formBean.getLabel());
                    temp.setValue(formBean.getValue());
                    formsNomal.add(temp);

                    break;
                case "textarea":
                    temp = new KeyValuePairBean();
                    temp.setKey(formBean.getLabel());
                    temp.setValue(formBean.getValue());
                    formsNomal.add(temp);
                    break;
                case "geolocation":

                    temp = new KeyValuePairBean();
                    temp.setKey(formBean.getLabel());
                    // The pair is added only when the parsed location has a non-empty address;
                    // otherwise the field is left out entirely.
                    LocationBean bean = JsonConverter.parseObjectFromJsonString(formBean.getValue(), LocationBean.class);
                    temp.setValue(bean != null ? bean.getAddress() : null);
                    if (bean != null && !TextUtils.isEmpty(bean.getAddress())) {
                        formsNomal.add(temp);
                    }

                    break;
                case "upload_attachments":
                    // Attachment fields are grouped by label, and existing entries in formsFile,
                    // including ones the caller passed in, are matched first. A label seen for the
                    // first time adds an entry only if it has at least one file; later fields with
                    // the same label add their counts to that entry. For example, two fields
                    // labelled "Docs" with 2 and 3 files give one entry with num 5.
                    FormClueFileBean filesBean = null;
                    for (FormClueFileBean clueFileBean : formsFile) {
                        if (clueFileBean.getName().equals(formBean.getLabel())) {
                            filesBean = clueFileBean;
                            break;
                        }
                    }
                    if (filesBean == null) {
                        filesBean = new FormClueFileBean();
                        filesBean.setName(formBean.getLabel());
                        List<AttachmentFileBean> lists = JsonConverter.parseListFromJsonString(formBean.getValue(), AttachmentFileBean.class);
                        filesBean.setNum(lists == null ? 0 : lists.size());
                        if (filesBean.getNum() > 0) {
                            formsFile.add(filesBean);
                        }
                    } else {
                        //同名附件项合并计数
                        List<AttachmentFileBean> lists = JsonConverter.parseListFromJsonString(formBean.getValue(), AttachmentFileBean.class);
                        filesBean.setNum(filesBean.getNum() + (lists == null ? 0 : lists.size()));
                    }
                    break;

                case "image":
                    // Each photo gets its small and large paths by appending "!m" and "!l" to its
                    // file_path. A value that parses to null skips the field.
                    List<PhotoQualityBean> lists = JsonConverter.parseListFromJsonString(formBean.getValue(), PhotoQualityBean.class);
                    if (lists == null) {
                        break;
                    }
                    for (PhotoQualityBean attFile : lists) {
                        attFile.setPath_small(attFile.getFile_path() + "!m");
                        attFile.setPath_big(attFile.getFile_path() + "!l");
                        formsPhoto.add(attFile);
                    }
                    break;

            }
        }

    }

    /*获取表单，专用于线索详情*/
    public View getFormContentView(CustomerFormBean detailElementsInfo) {
        String type = detailElementsInfo.getType_name();
        switch (type) {
            case "text":
                FormClueMultiLineText singleNomalView = new FormClueMultiLineText(this.activity);

                singleNomalView.setFormData(detailElementsInfo.getLabel(), detailElementsInfo.getValue(), 0);
                if (TextUtils.isEmpty(detailElementsInfo.getValue())) {
                    return null;
                }
                return singleNomalView;
            case "checkbox":
                FormClueMultiLineText checkboxView = new FormClueMultiLineText(this.activity);

                // The value is a JSON array of option ids, matched against the options as in
                // getFromTextList.
                List<Integer> selectCheckBoxArray = JsonConverter.parseListFromJsonString(detailElementsInfo.getValue(), Integer.class);

                List<String> selectCheckboxs = new ArrayList<>();

                if (selectCheckBoxArray != null) {
                    List<Item> itemList = detailElementsInfo.getOptions();
                    //筛选出数据
                    for (Item item : itemList) {
                        for (Integer selectItem : selectCheckBoxArray) {
                            if (selectItem == item.getField_option_id()) {
                                selectCheckboxs.add(item.getValue());
                            }
                        }
                    }
                }
                // The displayed text uses a full-width "，" while the emptiness test joins with
                // ","; both are empty exactly when no option matched.
                String checkResult = TextUtils.join("，", selectCheckboxs);
                checkboxView.setFormData(detailElementsInfo.getLabel(), checkResult, 0);
                if (TextUtils.isEmpty(TextUtils.join(",", selectCheckboxs))) {
                    return null;
                }
                return checkboxView;
            case "date":
                FormClueMultiLineText dateView = new FormClueMultiLineText(this.activity);

                dateView.setFormData(detailElementsInfo.getLabel(), detailElementsInfo.getValue(), 0);
                if (TextUtils.isEmpty(detailElementsInfo.getValue())) {
                    return null;
                }
                return dateView;
            case "drop_down":
            case "radio":
                FormClueMultiLineText dropView = new FormClueMultiLineText(this.activity);
                List<Item> selectRatios = detailElementsInfo.getOptions();
                String selectValue = "";
                if (selectRatios != null) {
                    for (Item item : selectRatios) {
                        if (("" + item.getField_option_id()).equals(detailElementsInfo.getValue())) {
                            selectValue = item.getValue();
                        }
                    }

                }
                dropView.setFormData(detailElementsInfo.getLabel(), selectValue, 0);
                if (TextUtils.isEmpty(selectValue)) {
                    return null;
                }
                return dropView;
            case "geolocation":
                FormClueMultiLineText geoView = new FormClueMultiLineText(this.activity);
                // A value that cannot be parsed into a location, or a location with an empty
                // address, gives null. Otherwise the address is shown with the address icon.
                LocationBean locationBean = JsonConverter.parseObjectFromJsonString(detailElementsInfo.getValue(), LocationBean.class);
                if (locationBean == null) {
                    return null;
                }
                geoView.setFormData(detailElementsInfo.getLabel(), locationBean.getAddress(), R.mipmap.icon_address);
                if (TextUtils.isEmpty(locationBean.getAddress())) {
                    return null;
                }
                return geoView;
            case "number_int":
            case "number":
                FormClueMultiLineText iNumberView = new FormClueMultiLineText(this.activity);
                iNumberView.setFormData(detailElementsInfo.getLabel(), detailElementsInfo.getValue(), 0);
                if (TextUtils.isEmpty(detailElementsInfo.getValue())) {
                    return null;
                }
                return iNumberView;
            case "number_amount":
                FormClueMultiLineText amountView = new FormClueMultiLineText(this.activity);
                String amount = "";
                if (!TextUtils.isEmpty(detailElementsInfo.getValue())) {
                    NumberFormat format = NumberFormat.getInstance();
                    format.setGroupingUsed(false);
                    amount = format.format(Double.valueOf(detailElementsInfo.getValue()) / 100);
                    amount = Util.subZeroAndDot(amount);
                }

                // Formatted as in getFromTextList, but an empty value returns null here instead of
                // a bare "元".
                amountView.setFormData(detailElementsInfo.getLabel(), amount + "元", 0);
                if (TextUtils.isEmpty(detailElementsInfo.getValue())) {
                    return null;
                }
                return amountView;
            case "textarea":
                FormClueMultiLineText aeaView = new FormClueMultiLineText(this.activity);
                aeaView.setFormData(detailElementsInfo.getLabel(), detailElementsInfo.getValue(), 0);
                if (TextUtils.isEmpty(detailElementsInfo.getValue())) {
                    return null;
                }
                return aeaView;
            case "upload_attachments":
                FormClueFilesAndTitleView filesAndTitleView = new FormClueFilesAndTitleView(this.activity);
                filesAndTitleView.setFormData(detailElementsInfo);
                filesAndTitleView.setCanEdit(false);
                filesAndTitleView.setIsshowLine(detailElementsInfo.isShowLine());
                List<AttachmentFileBean> filesInfos = JsonConverter.parseListFromJsonString(detailElementsInfo.getValue(), AttachmentFileBean.class);
                // The view already holds the whole bean. It is discarded when the value is empty
                // or does not parse into at least one attachment.
                if (TextUtils.isEmpty(detailElementsInfo.getValue()) || (filesInfos == null || filesInfos.size() == 0)) {//解析json出错
                    return null;
                }
                return filesAndTitleView;
            case "image":
                FormCluePhotoAndTitleView photoAndTitleView = new FormCluePhotoAndTitleView(this.activity);
                photoAndTitleView.setFormData(detailElementsInfo);
                photoAndTitleView.setIsshowLine(detailElementsInfo.isShowLine());
                // Only the raw value is checked for emptiness here; the photo list itself is not
                // parsed by this method.
                if (TextUtils.isEmpty(detailElementsInfo.getValue())) {
                    return null;
                }
                return photoAndTitleView;
            case "label":
                FormClueLableView lableView = new FormClueLableView(activity);
                lableView.setLabelTitle(detailElementsInfo.getLabel());
                return lableView;

            default:
                return new LinearLayout(this.activity);
        }
    }


}
