/*
 * Form field for uploading pictures, driven by a FormInfoBean element. setElementData fills the
 * title and id, applies the "required" and "type" attributes, and loads initial pictures from a
 * JSON array of URL strings into the editable picker mAigb. setCanEdit switches between that
 * picker and a read-only GridImageView built from the picker's pictures. Activity results and
 * photo paths are forwarded to mAigb, and getVerifyEmpty, getValue and isChanged all read back
 * from it. setCanEdit reads isMustInput and the loaded pictures, so setElementData should be
 * called first.
 */
package com.lorlaren.common_code.widget.form;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FormInfoBean;
import com.lorlaren.common_code.bean.FormSubmitBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单上传图片
 */
public class FormUploadPicView extends LinearLayout {

    /**
     * Editable picture picker. It holds the pictures that getPicList, getValue, getVerifyEmpty and
     * isChanged read, even while the read-only grid is showing.
     */
    private AddImageGridLastButton mAigb;
    /**
     * Set only by the "required" attribute in setAttr. Read by setCanEdit and getVerifyEmpty.
     */
    private boolean isMustInput;
    private View ll_must_input;
    private TextView tvTitle;
    /**
     * Number of pictures loaded by setElementData and the baseline for isChanged. It stays 0 when
     * the element has no value or its JSON does not parse.
     */
    private int picNums = 0;
    private GridImageView gridImage;
    /**
     * Taken from the element in setElementData and sent back unchanged by getValue.
     */
    private String element_id;
    private String type;

    public FormUploadPicView(Context context) {
        super(context);
        init(context, null);
    }

    public FormUploadPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormUploadPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_from_upload_pic, this);
        tvTitle = findViewById(R.id.tv_title);
        mAigb = findViewById(R.id.aigb);
        ll_must_input = findViewById(R.id.ll_must_input);
        gridImage = findViewById(R.id.grid_image);
        //设置最大张数
        gridImage.setMaxImage(Integer.MAX_VALUE);
    }

    public void setCanEdit(Boolean isCanEdit) {
        // Editing shows only mAigb, with deletion enabled and no picture cap. The read-only branch
        // sets the cap to 0 and hides mAigb.
        if (isCanEdit) {
            mAigb.setMaximage(Integer.MAX_VALUE);
            mAigb.setVisibility(VISIBLE);
            mAigb.setCanDelete(true);
            gridImage.setVisibility(GONE);
        } else {
            mAigb.setMaximage(0);
            // With no pictures both views are hidden and the method returns here, so the title
            // style and must-input mark below are left as they were.
            if (mAigb.getPicsSize() == 0){
                mAigb.setVisibility(GONE);
                gridImage.setVisibility(GONE);
                return;
            }else {
                mAigb.setCanDelete(false);
                mAigb.setVisibility(GONE);
                gridImage.setVisibility(VISIBLE);
                List<UploadPhotoBean> picsList = mAigb.getPicsList();
                List<PhotoQualityBean> photoList = new ArrayList<>();
                // Each UploadPhotoBean becomes a PhotoQualityBean whose small, normal and big
                // paths are all the same file_path, with width and height copied over.
                for (UploadPhotoBean bean : picsList) {
                    PhotoQualityBean qualityBean = new PhotoQualityBean();
                    qualityBean.setFile_height(bean.getFile_height());
                    qualityBean.setFile_width(bean.getFile_width());
                    qualityBean.setPath_small(bean.getFile_path());
                    qualityBean.setFile_path(bean.getFile_path());
                    qualityBean.setPath_big(bean.getFile_path());
                    photoList.add(qualityBean);
                }
                gridImage.setUrlList(photoList);
            }

        }
        // The editable style shows the required mark only if isMustInput is already set. Read-only
        // greys the title and hides the mark.
        if (isCanEdit) {
            if (isMustInput) {
                ll_must_input.setVisibility(VISIBLE);
            }
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvTitle.setTextColor(Color.parseColor("#333333"));
        } else {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvTitle.setTextColor(Color.parseColor("#999999"));
            ll_must_input.setVisibility(GONE);
        }
    }

    public void setTvTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvTitle.setText(text);
        }
    }

    //返回图片列表
    public List<UploadPhotoBean> getPicList() {
        return mAigb.getPicsList();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAigb.setActivityResult(requestCode, resultCode, data);
    }

    public void onSetPhotoEvent(String path) {
        mAigb.setPhoto(path);
    }

    /**
     * Only the "required" and "type" names are handled. A required value other than "0" or "1"
     * leaves isMustInput and the mark unchanged.
     */
    private void setAttr(List<FormInfoBean.ElementBean.AttrBean> attrs) {
        for (FormInfoBean.ElementBean.AttrBean attr : attrs) {
            switch (attr.getName()) {
                case "required"://是否必填
                    if ("0".equals(attr.getValue())) {//非必填
                        ll_must_input.setVisibility(GONE);
                        isMustInput = false;
                    } else if ("1".equals(attr.getValue())) {
                        ll_must_input.setVisibility(VISIBLE);
                        isMustInput = true;
                    }
                    break;
                case "type":
                    type = attr.getValue();
                    // The type value is also passed on to the picker as its group type.
                    mAigb.setGroupType(type);
                    break;
            }
        }
    }

    /**
     * Sets the title and id, applies the attributes, then loads initial pictures when the value is
     * non-empty.
     */
    public void setElementData(FormInfoBean.ElementBean element) {
        tvTitle.setText(element.getLabel());//设置标题
        element_id = element.getId();//设置id

        setAttr(element.getAttr());//设置一些属性

        if (!TextUtils.isEmpty(element.getValue())) {//需要转换
            // For example, a value of ["a.jpg","b.jpg"] gives two URLs, so picNums becomes 2. A
            // null parse result hides the picker instead.
            List<String> urls = JsonConverter.parseListFromJsonString(element.getValue(), String.class);
            if (urls != null) {
                mAigb.setNetImageUrl(urls);
                mAigb.setVisibility(VISIBLE);
                picNums = urls.size();
            } else {
                mAigb.setVisibility(GONE);
            }
        }
    }

    //必填验证
    public boolean getVerifyEmpty() {
        boolean flag = false;
        // An empty submit string and the empty JSON array "[]" both count as nothing uploaded.
        boolean nothingUploaded = (TextUtils.isEmpty(mAigb.getSubmitUrl()) || mAigb.getSubmitUrl().equals("[]"));
        if (isMustInput && nothingUploaded) {
            ToastView.showAutoDismiss(getContext(), "请填写" + tvTitle.getText().toString());
        }
        // Returns true only when the field is required and nothing is uploaded, so true means the
        // check failed. The toast above names the field by its current title.
        if (isMustInput && nothingUploaded) {
            flag = true;
        }
        return flag;
    }

    //返回提交参数
    public FormSubmitBean getValue() {
        FormSubmitBean bean = new FormSubmitBean();
        bean.setElement_id(element_id);
        // The value is the same mAigb.getSubmitUrl string that getVerifyEmpty tests.
        bean.setValue(mAigb.getSubmitUrl());
        return bean;
    }

    public boolean isChanged() {
        // Only the counts are compared. Replacing one of two loaded pictures with another still
        // gives 2 == 2 and returns false.
        return mAigb.getPicsSize() != picNums;
    }
}
