/*
 * Wraps an image-grid picker as a photo-upload form field. Existing images arrive either as a JSON
 * list of URLs through setElementData or as attachment beans through setData. Both paths record
 * the count in picNums and the paths in souceUrlList, so that isChanged can compare the grid
 * against them. setAttr applies the element's "required" and "type" attributes, and setCanEdit
 * switches the grid between editable and read-only. Picked photos come back through
 * onActivityResult, and getSubmitValue and isMustNotWrite both read the grid's submit list.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.bean.FormInfoBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 图片上传view
 */

public class FormClueEditPhotoView extends LinearLayout implements IFormSubmit {

    private AddImageGridLastButton mAigb;
    private TextView tvTitle;

    private boolean isMustInput;

    /**
     * Number of images loaded by setElementData or setData; it stays 0 when neither has loaded
     * any.
     */
    private int picNums = 0;
    private int fieldId;
    /**
     * Original file paths. setData fills this when it gets a non-empty list, and setElementData
     * when it parses a list of URLs.
     */
    private List<String> souceUrlList;
    private View ivTitleMustInput;


    public FormClueEditPhotoView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueEditPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormClueEditPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_from_upload_pic, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mAigb = (AddImageGridLastButton) findViewById(R.id.aigb);
        ivTitleMustInput = findViewById(R.id.iv_title_must_input);
    }


    /**
     * 设置上传按钮
     *
     * @param canEdit
     */
    public void setCanEdit(Boolean canEdit) {
        if (canEdit) {
            mAigb.setMaximage(Integer.MAX_VALUE);
            mAigb.setVisibility(VISIBLE);
            mAigb.setCanDelete(true);
        } else {
            mAigb.setMaximage(0);
            if (mAigb.getPicsSize() == 0)
                mAigb.setVisibility(GONE);
            mAigb.setCanDelete(false);
        }
    }

    public void setTvTitle(String title) {
        // An empty or null title keeps the current title text.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
    }

    public List<UploadPhotoBean> getPicList() {
        return mAigb.getPicsList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAigb.setActivityResult(requestCode, resultCode, data);
    }

    public void setPhoto(String path) {
        mAigb.setPhoto(path);

    }

    private String type;

    private void setAttr(List<FormInfoBean.ElementBean.AttrBean> attr) {
        // Attribute names other than "required" and "type" are ignored. A "required" value other
        // than "0" or "1" keeps the current flag.
        for (FormInfoBean.ElementBean.AttrBean attrBean : attr) {
            switch (attrBean.getName()) {
                case "required":        //是否必填
                    if ("0".equals(attrBean.getValue())) {
                        isMustInput = false;
                    } else if ("1".equals(attrBean.getValue())) {
                        isMustInput = true;
                    }
                    break;
                case "type":            //类型
                    // Kept in a field and also passed to the grid as its group type.
                    this.type = attrBean.getValue();
                    mAigb.setGroupType(type);
                    break;

            }
        }
    }

    /**
     * 设置自定义表单元素数据
     */
    public void setElementData(FormInfoBean.ElementBean elementData) {
        // The label and attributes are applied first. The value, when present, is a JSON array of
        // image URL strings.
        tvTitle.setText(elementData.getLabel());
        setAttr(elementData.getAttr());
        if (!TextUtils.isEmpty(elementData.getValue())) {
            List<String> imageList = JsonConverter.parseListFromJsonString(elementData.getValue(), String.class);
            // A null parse result leaves the grid, picNums and souceUrlList as they were.
            if (imageList != null) {
                mAigb.setNetImageUrl(imageList);
                picNums = imageList.size();
                // Copied into a new list, so the baseline is a separate list from the one handed
                // to the grid.
                souceUrlList = new ArrayList<>(imageList);
            }

        }


    }


    public boolean isChanged() {
        // A different count means the images changed. With equal counts, each submitted item's
        // file path must appear among the original paths. For example, originals [a, b] and grid
        // [a, c] both have 2 items, but c is not an original path, so the result is true.
        if (mAigb.getPicsSize() != picNums) {
            return true;
        } else {
            List<UploadPhotoBean> uploadBeans = mAigb.getSubmitObjetArray();
            for (UploadPhotoBean bean : uploadBeans) {
                if (!souceUrlList.contains(bean.getFile_path())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 设置附件图片数据
     *
     * @param valueData
     */
    public void setData(List<AttachmentFileBean> valueData) {
        // A null or empty list leaves earlier grid data, picNums and souceUrlList untouched.
        if (valueData != null && valueData.size() > 0) {
            souceUrlList = new ArrayList<>();
            List<UploadPhotoBean> datas = new ArrayList<>();
            for (AttachmentFileBean attachmentFileBean : valueData) {
                souceUrlList.add(attachmentFileBean.getFile_path());
                // Each attachment is copied field by field into an upload bean, with its file path
                // reused as the preview.
                UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
                uploadPhotoBean.setFile_path(attachmentFileBean.getFile_path());
                uploadPhotoBean.setFile_name(attachmentFileBean.getFile_name());
                uploadPhotoBean.setFile_height(attachmentFileBean.getFile_height());
                uploadPhotoBean.setFile_width(attachmentFileBean.getFile_width());
                uploadPhotoBean.setFile_size(attachmentFileBean.getFile_size());
                uploadPhotoBean.setMime_type(attachmentFileBean.getMime_type());
                uploadPhotoBean.setPreview(attachmentFileBean.getFile_path());
                datas.add(uploadPhotoBean);
            }

            // datas gets one entry per input item, so it is non-empty whenever this point is
            // reached.
            if (datas.size() > 0) {
                mAigb.setNetImageUrlPhotoBean(datas);
                picNums = datas.size();
            }

        }

    }

    /**
     * 设置是否必填  false 非必填 true必填
     *
     * @param isMustInput
     */
    public void setMustInput(boolean isMustInput) {
        this.isMustInput = isMustInput;
        if (isMustInput) {
            ivTitleMustInput.setVisibility(VISIBLE);
        } else {
            ivTitleMustInput.setVisibility(GONE);
        }
    }

    /**
     * 设置图片上传类型
     *
     * @param type
     */
    public void setType(String type) {
        // Unlike the "type" attribute in setAttr, this call does not store the value in the type
        // field.
        mAigb.setGroupType((type));
    }

    @Override
    public FormClueSubmitBean getSubmitValue() {
        List<UploadPhotoBean> picsList = mAigb.getSubmitObjetArray();
        if (picsList != null && picsList.size() > 0) {
            FormClueSubmitBean<List<UploadPhotoBean>> bean = new FormClueSubmitBean<>();
            bean.setField_id(fieldId);
            bean.setValue(picsList);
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
        List<UploadPhotoBean> picsList = mAigb.getSubmitObjetArray();
        if (isMustInput && picsList != null && picsList.size() <= 0) {
            ToastView.showAutoDismiss(getContext(), "请上传" + tvTitle.getText().toString());
            return true;
        } else {
            return false;
        }
    }
}
