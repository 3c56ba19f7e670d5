/*
 * Combines a description field, two photo pickers and a voice button into one form section.
 * photoType, set by setPhotoSwitch, picks which picker is live: 3 routes results, photos, submit
 * lists and upload counts to the sample-image view, and any other value routes them to the
 * watermark grid, with the must-input marker shown for 2. Because photoType starts at 0,
 * setPhotoSwitch must run before results or data are passed in, or they go to the grid.
 * getSrcPicsObj, getPicsSize, setAcceptanceUrl, getUploading and onRequestPermissionsResult always
 * use the grid, while catalog, auto-clean and local cleanup go to both pickers.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.SubmitAttachBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.widget.gridimage.AddImageButtonWithSampleView;
import com.lorlaren.common_code.widget.gridimage.AddWaterMarkImageGridView;

import java.util.List;

//带水印
public class WaterMarkTextPicUpdate extends LinearLayout {
    private AddWaterMarkImageGridView mAigb;
    private AddImageButtonWithSampleView mAddImageWithDemo;
    private View tvMustInput;
    private boolean mustInputVisible;

    private EditText etEditDes;
    private ImageView ivCamera;

    public WaterMarkTextPicUpdate(Context context) {
        super(context);
        init(context, null);
    }

    public WaterMarkTextPicUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WaterMarkTextPicUpdate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 0 until setPhotoSwitch runs; 3 selects the sample-image view, and any other value selects
     * the grid.
     */
    private int photoType = 0;
    private String catalog;
    private PlayVoiceButton play_voice_button;

    private void init(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so the defaults apply: no hint and
        // false.
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTextPicUpdate, 0, 0);
        String hintTxt = tArray.getString(R.styleable.CommonTextPicUpdate_hint);
        mustInputVisible = tArray.getBoolean(R.styleable.CommonTextPicUpdate_mustInputVisible, false);
        tArray.recycle();
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_wj_water_mark_text_pic_update, this);
        play_voice_button = (PlayVoiceButton) findViewById(R.id.play_voice_button);
        mAigb = (AddWaterMarkImageGridView) findViewById(R.id.aigb);
        //添加附带例图图片的自定义View
        mAddImageWithDemo = (AddImageButtonWithSampleView) findViewById(R.id.add_image_with_demo);
        etEditDes = (EditText) findViewById(R.id.et_edit_des);
        tvMustInput = findViewById(R.id.ll_must_input);
        // A reported value of 0 hides the voice button, and any other value shows it again.
        play_voice_button.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {

            @Override
            public void viewCount(int type) {
                if (type == 0) {
                    play_voice_button.setVisibility(GONE);
                } else {
                    play_voice_button.setVisibility(VISIBLE);
                }
            }
        });
        // An empty or missing hint keeps the hint set in the layout.
        if (!TextUtils.isEmpty(hintTxt)) {
            etEditDes.setHint(hintTxt);
        }
    }

    /**
     * 选择是否显示带有例子
     *
     * @param type 照片类型，3:带有例子
     */
    public void setPhotoSwitch(int type) {
        photoType = type;
        // Only the active picker is visible, and the must-input marker never shows for type 3.
        if (type == 3) {
            mAddImageWithDemo.setVisibility(VISIBLE);
            mAigb.setVisibility(GONE);
            tvMustInput.setVisibility(GONE);
        } else {
            mAddImageWithDemo.setVisibility(GONE);
            mAigb.setVisibility(VISIBLE);
            tvMustInput.setVisibility(type == 2 ? VISIBLE : GONE);
        }
    }

    /**
     * 设置带有例子的数据
     */
    public void setDemoImgsData(List<AttachListBean> imgDemoData) {
        mAddImageWithDemo.setSourceData(imgDemoData);
    }

    /**
     * 获取拍照上传的URL列表
     */
    public List<SubmitAttachBean> getAttachList() {
        if (photoType == 3) {
            return mAddImageWithDemo.getSumitList();
        } else {
            return mAigb.getSumitList();
        }
    }
    /**
     * 获取所有的照片列表
     */
    public List<SubmitAttachBean> getAllSelectList() {
        if (photoType == 3) {
            return mAddImageWithDemo.getAllSelectList();
        } else {
            return mAigb.getAllSelectList();
        }
    }

    /**
     * 获取拍照上传原始文件的路径
     */
    public String getOrigin_file_path(int demoImgId) {
        String path = null;
        // Always searches the sample-image view, whatever photoType is. It returns the path of the
        // first entry whose demo_img matches and whose original file has a non-empty path, or null
        // when none matches.
        if (mAddImageWithDemo != null && mAddImageWithDemo.getSumitList() != null) {
            for (SubmitAttachBean bean : mAddImageWithDemo.getSumitList()) {
                if (bean.getDemo_img() == demoImgId && bean.getOrigin_img() != null && !TextUtils.isEmpty(bean.getOrigin_img().getFile_path())) {
                    path = bean.getOrigin_img().getFile_path();
                    break;
                }
            }
        }
        return path;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoType == 3) {
            mAddImageWithDemo.setActivityResult(requestCode, resultCode, data);
        } else {
            mAigb.setActivityResult(requestCode, resultCode, data);
        }
    }

    public void setPath(String path, String compressPath) {
        if (photoType == 3) {
            mAddImageWithDemo.setPhoto(path, compressPath);
        } else {
            mAigb.setPhoto(path, compressPath);
        }
    }

    public void showDialogFragment(int selection) {
        // Does nothing unless photoType is 3.
        if (photoType == 3) {
            mAddImageWithDemo.showSelectDialog();
        }
    }


    /**
     * Always reads the grid, even when type 3 is active.
     */
    public String getSrcPicsObj() {
        return mAigb.getSrcPicsObj();
    }

    public int getPicsSize() {
        return mAigb.getPicsSize();
    }

    public String getDescription() {
        return etEditDes.getText().toString();
    }

    /**
     * True while the active picker reports more than 0 uploads in progress.
     */
    public boolean isUploading() {
        if (photoType == 3) {
            return mAddImageWithDemo.getUpLoadings() > 0;
        } else {
            return mAigb.getUpLoadings() > 0;
        }
    }

    public void setAcceptanceUrl(List<PhotoQualityBean> acceptancePass, List<PhotoQualityBean> acceptanceError) {
        mAigb.setAcceptanceUrl(acceptancePass, acceptanceError);
    }

    public void setSubmitAttachdatas(List<SubmitAttachBean> submitAttachdatas) {
        if (photoType == 3) {
            mAddImageWithDemo.setSubmitDynamicData(submitAttachdatas);
        } else {
            mAigb.setSubmitAttachdatas(submitAttachdatas);
        }
    }

    public void setEtEditDes(String display_content) {
        etEditDes.setText(display_content);
    }

    public void setSelection(int length) {
        etEditDes.setSelection(length);
    }

    /**
     * Sets the grid's value only; the sample-image view is untouched, unlike in setInspectPhoto.
     */
    public void setGetPhotoType(int photoType) {
        mAigb.setGetPhotoType(photoType);
    }

    public void setLocalPath(String audioPath, String durationStr) {
        play_voice_button.setLocalPath(audioPath, durationStr);
        // Showing the button here also undoes a hide made earlier by the delete listener.
        play_voice_button.setVisibility(View.VISIBLE);

    }

    /**
     * 设置选中的照片列表
     */
    public void setInspectPhoto(List<Integer> photos) {
        // No selection resets only the grid to 0 and leaves the sample-image view's value as it
        // was. One selection passes that value to both pickers, so [5] gives 5 to each, while
        // several, such as [1, 2], reset both to 0.
        if (photos == null || photos.size() == 0) {
            mAigb.setGetPhotoType(0);
            return;
        }
        if (photos.size() == 1) {
            mAigb.setGetPhotoType(photos.get(0));
            mAddImageWithDemo.setGetPhotoType(photos.get(0));
        } else {
            mAigb.setGetPhotoType(0);
            mAddImageWithDemo.setGetPhotoType(0);
        }
    }

    public String getVoiceJson() {
        return play_voice_button.getVoiceJson();
    }

    public List<UploadPhotoBean> getAllVoiceList() {
        return play_voice_button.getAllVoiceList();

    }

    public void setAllVoiceList(List<UploadPhotoBean> allVoiceList) {
        // A null or empty list only hides the button; the list it already holds is not replaced.
        if (allVoiceList != null && allVoiceList.size() > 0) {
            play_voice_button.setVisibility(View.VISIBLE);
            play_voice_button.setAllVoiceList(allVoiceList);
        } else {
            play_voice_button.setVisibility(View.GONE);
        }
    }


    /**
     * Counts grid uploads only, unlike isUploading, which follows photoType.
     */
    public int getUploading() {
        return mAigb.getUpLoadings();
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
        // Set on both pickers, so a later switch of photoType keeps the same catalog.
        if (null != mAigb) {
            mAigb.setCatalog(catalog);
        }
        if (null != mAddImageWithDemo) {
            mAddImageWithDemo.setCatalog(catalog);
        }
    }


    public void setAutoCleanPic(boolean isClean) {
        if (null != mAigb) {
            mAigb.setAutoCleanPic(isClean);
        }
        if (null != mAddImageWithDemo) {
            mAddImageWithDemo.setAutoCleanPic(isClean);
        }
    }

    /**
     * Clears local pictures in both pickers, whatever photoType is.
     */
    public void cleanLocalPic() {
        if (null != mAigb) {
            mAigb.cleanLocalPic();
        }
        if (null != mAddImageWithDemo) {
            mAddImageWithDemo.cleanLocalPic();
        }
    }

    /**
     * Only the grid receives permission results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mAigb.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
