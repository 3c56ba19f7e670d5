/*
 * Shows one acceptance check item as a row with a title, a pass icon, a fail icon and two photo
 * areas, and keeps the chosen status string. setInspectData or setData loads the item and sets
 * photoType. For photo type 3, photos go through mAddImageWithSampleView; for other types they go
 * through mAigb plus the take-photo button. setDataSignData restores a saved choice, clicks switch
 * status and visibility, and the take-photo button opens a picker dialog or PhotoPicker. The host
 * must forward onActivityResult and onRequestPermissionsResult, and reads results through the
 * getters, ischanged and needUploadPhoto before submitting.
 */
package com.lorlaren.common_code.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.album.AlbumSimpleUISelectActivity;
import com.lorlaren.common_code.bean.AcceptanceNode;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.bean.InspectBean;
import com.lorlaren.common_code.bean.SubmitAttachBean;
import com.lorlaren.common_code.bean.SubmitInspctBean;
import com.lorlaren.common_code.callback.OnSelectPicTypeLisntener;
import com.lorlaren.common_code.pages.watermark.StandardWaterCameraActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.gridimage.AddImageButtonWithSampleView;
import com.lorlaren.common_code.widget.gridimage.AddWaterMarkImageGridView;
import com.lorlaren.common_code.widget.gridimage.SelectDialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 验收项
 */

public class WJCheckItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Views found in init from the inflated layout. mAigb is the plain watermark grid and
     * mAddImageWithSampleView the grid with sample images; most getters choose between the two by
     * photoType.
     */
    private TextView tvTitle;
    private ImageView ivPass;
    private ImageView ivItemMustCheck;
    private ImageView ivNo;
    private AddWaterMarkImageGridView mAigb;
    private AddImageButtonWithSampleView mAddImageWithSampleView;
    private View llMustInput;
    private View tvTakePhoto;

    /**
     * 状态未选中
     */
    public static final String STATUS_NULL = "0";

    /**
     * 跳过
     */
    public static final String STATUS_PASS = "100";
    /**
     * 选择通过
     */
    public static final String STATUS_YES = "10";
    /**
     * 选择不通过
     */
    public static final String STATUS_NO = "20";
    /**
     * Request code for the combined camera and storage permission request;
     * onRequestPermissionsResult matches it to decide which grant results to read.
     */
    public static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 78;

    /**
     * Values compared against photoType. The value 3 is also tested as a literal throughout and
     * sends all photo work to mAddImageWithSampleView.
     */
    public static final int NO_PHOTO = 0;
    public static final int IS_DEMEO = 1;
    public static final int IS_PHOTO = 2;

    /**
     * Storage directory handed to both grids and to StandardWaterCameraActivity in openCamera; it
     * stays null until setCatalog is called.
     */
    private String catalog;


    /**
     * Holds one of the STATUS_* strings. It starts as STATUS_NULL, and STATUS_PASS is set only by
     * setData for a loaded status of 10, which makes ischanged return false.
     */
    private String status = STATUS_NULL;

    /**
     * check_id is the item id as a string. checkPass and checkNo mirror which icon is on; each
     * click branch clears the other flag, so at most one stays true.
     */
    private String check_id;
    private boolean checkPass;
    private boolean checkNo;
    /**
     * Node given to setData; ischanged reads its status, so setData must run before ischanged is
     * called.
     */
    private AcceptanceNode sourceData;
    /**
     * Attachment list of the loaded item. setData replaces null with an empty list; setInspectData
     * stores the bean's list as given.
     */
    private List<AttachListBean> sourceAttachList;

    /**
     * 修改验收拥有的原始验收图
     */
    private int originImgSize = 0;

    /**
     * Decides which grid and which visibility rules apply; it is compared with NO_PHOTO, IS_PHOTO
     * and 3.
     */
    private int photoType;

    /**
     * Picker mode set by setInspectPhoto. A value of 2 makes showSelectDialog open PhotoPicker
     * directly; any other value is passed to SelectDialogFragment.setGroupType.
     */
    private int getPhotoType = 0;

    public WJCheckItemView(Context context) {
        super(context);
        init(context, null);
    }

    public WJCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WJCheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor ends here, so all view fields are non-null once construction finishes. The
     * attrs argument is not read.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(com.lorlaren.common_code.R.layout.view_wj_check_item, this);
        tvTitle = (TextView) findViewById(com.lorlaren.common_code.R.id.tv_title);
        ivPass = (ImageView) findViewById(com.lorlaren.common_code.R.id.iv_pass);
        ivItemMustCheck = (ImageView) findViewById(com.lorlaren.common_code.R.id.iv_item_must_check);
        ivNo = (ImageView) findViewById(com.lorlaren.common_code.R.id.iv_no);
        mAigb = (AddWaterMarkImageGridView) findViewById(com.lorlaren.common_code.R.id.aigb);
        mAddImageWithSampleView = (AddImageButtonWithSampleView) findViewById(com.lorlaren.common_code.R.id.add_image_with_demo);
        llMustInput = findViewById(com.lorlaren.common_code.R.id.ll_must_input);
        tvTakePhoto = findViewById(com.lorlaren.common_code.R.id.tv_take_photo);
        ivPass.setOnClickListener(this);
        ivNo.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);


        // When a photo is deleted, the grid is hidden and the take-photo button shown again if the
        // source list holds one entry at callback time and photos are not required. Required-photo
        // items keep the grid visible.
        mAigb.setDeletePhotoListener(new AddWaterMarkImageGridView.DeletePhotoListener() {
            @Override
            public void deletePhoto(String srcurl, String statue) {
                if (mAigb.getSrcPicsList().size() == 1 && photoType != IS_PHOTO) {
                    mAigb.setVisibility(GONE);
                    tvTakePhoto.setVisibility(VISIBLE);
                }
            }
        });


    }


    /**
     * Loads name, id, required flag, attachments and photoType. It sets neither sourceData nor
     * status, and it must run before setDataSignData, which branches on photoType.
     */
    public void setInspectData(InspectBean inspectBean) {

        if (!TextUtils.isEmpty(inspectBean.getName())) {
            tvTitle.setText(inspectBean.getName());
        }
        // Appending an empty string turns the id into a String.
        check_id = inspectBean.getId() + "";
        if (inspectBean.getIs_require() == 1) {
            ivItemMustCheck.setVisibility(VISIBLE);
        } else {
            ivItemMustCheck.setVisibility(GONE);
        }
        sourceAttachList = inspectBean.getAttach_list();
        mAddImageWithSampleView.setSourceData(inspectBean.getAttach_list());
        photoType = inspectBean.getPhoto_type();
    }

    /**
     * Restores a previously saved choice. Both flags are cleared first. For STATUS_NULL or any
     * unknown status nothing else changes, including the status field, which keeps its earlier
     * value.
     */
    public void setDataSignData(SubmitInspctBean submitInspctBean) {
        checkPass = false;
        checkNo = false;
        switch (submitInspctBean.getStatus()) {
            case STATUS_NULL:
                break;
            case STATUS_YES:
                checkPass = true;
                status = STATUS_YES;
                ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.icon_pass_check);
                ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.icon_no_uncheck);

                // For type 3, the sample view is made visible 1000 ms later on the calling
                // thread's looper rather than at once.
                if (photoType == 3) {
                    // 延迟显示拍摄图标
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAddImageWithSampleView.setVisibility(VISIBLE);
                        }
                    }, 1000);

                } else if (photoType == NO_PHOTO) {
                    tvTakePhoto.setVisibility(View.GONE);
                    mAigb.setVisibility(GONE);
                    mAddImageWithSampleView.setVisibility(View.GONE);
                } else {
                    // For the other photo types, the must-input marker shows only for IS_PHOTO.
                    // The grid is shown when there are saved attachments or photos are required;
                    // otherwise the take-photo button is shown.
                    if (photoType == IS_PHOTO) {
                        llMustInput.setVisibility(View.VISIBLE);
                    } else {
                        llMustInput.setVisibility(View.GONE);
                    }
                    if ((submitInspctBean.getAttach_list() != null && submitInspctBean.getAttach_list().size() > 0) || photoType == IS_PHOTO) {
                        //显示图片
                        mAigb.setVisibility(VISIBLE);
                        tvTakePhoto.setVisibility(View.GONE);
                    } else {
                        //需要显示拍照图标
                        mAigb.setVisibility(GONE );
                        tvTakePhoto.setVisibility(View.VISIBLE);
                    }
                }
                // Saved attachments are loaded into whichever grid photoType uses; an empty or
                // null list loads nothing.
                if (submitInspctBean.getAttach_list() != null && submitInspctBean.getAttach_list().size() > 0) {
                    if (photoType == 3) {
                        mAddImageWithSampleView.setSubmitAttachData(submitInspctBean);
                    } else {
                        mAigb.setSubmitAttachData(submitInspctBean);
                    }

                }
                break;
            // Same as the pass branch, except that the sample view for type 3 is shown without
            // delay.
            case STATUS_NO:
                status = STATUS_NO;
                checkNo = true;
                ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.icon_no_check);
                ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.icon_pass_uncheck);
                if (photoType == 3) {
                    mAddImageWithSampleView.setVisibility(VISIBLE);
                } else if (photoType == NO_PHOTO) {
                    tvTakePhoto.setVisibility(View.GONE);
                    mAigb.setVisibility(GONE);
                    mAddImageWithSampleView.setVisibility(View.GONE);
                } else {
                    if (photoType == IS_PHOTO) {
                        llMustInput.setVisibility(View.VISIBLE);
                    } else {
                        llMustInput.setVisibility(View.GONE);
                    }
                    if ((submitInspctBean.getAttach_list() != null && submitInspctBean.getAttach_list().size() > 0) || photoType == IS_PHOTO) {
                        //显示图片
                        mAigb.setVisibility(VISIBLE);
                        tvTakePhoto.setVisibility(View.GONE);
                    } else {
                        //需要显示拍照图标
                        mAigb.setVisibility(GONE );
                        tvTakePhoto.setVisibility(View.VISIBLE);
                    }
                }
                if (submitInspctBean.getAttach_list() != null && submitInspctBean.getAttach_list().size() > 0) {
                    if (photoType == 3) {
                        mAddImageWithSampleView.setSubmitAttachData(submitInspctBean);
                    } else {
                        mAigb.setSubmitAttachData(submitInspctBean);
                    }

                }
                break;


        }


    }

    /**
     * Loads an existing acceptance record. Numeric status 10 becomes STATUS_PASS with both icons
     * disabled and deletion turned off; 20 becomes an editable STATUS_NO; any other value leaves
     * status as it was.
     */
    public void setData(AcceptanceNode acceptanceNode) {
        checkPass = false;
        checkNo = false;
        if (!TextUtils.isEmpty(acceptanceNode.getName())) {
            tvTitle.setText(acceptanceNode.getName());
        }
        check_id = acceptanceNode.getId() + "";

        if (acceptanceNode.getIs_require() == 1) {
            ivItemMustCheck.setVisibility(VISIBLE);
        } else {
            ivItemMustCheck.setVisibility(GONE);
        }
        sourceData = acceptanceNode;
        sourceAttachList = sourceData.getAttach_list();
        // An empty list is used in place of null so that the counting loop and the size() calls
        // below cannot fail.
        if (sourceAttachList == null) {
            sourceAttachList = new ArrayList<>();
        }
        // 统计带有原始图片的附件数量（不含只有示例图的项）
        for (AttachListBean attachListBean : sourceAttachList) {
            if (attachListBean.getOrigin_img() != null &&
                    !TextUtils.isEmpty(attachListBean.getOrigin_img().getFile_path())) {
                originImgSize++;
            }
        }

        photoType = acceptanceNode.getPhoto_type();
        // Type 3: status and icons are set here, and all photo handling goes to the sample view.
        if (photoType == 3) {
            if (acceptanceNode.getStatus() == 10) {
                checkPass = true;
                status = STATUS_PASS;
                ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.ic_check_green);
                ivNo.setVisibility(View.VISIBLE);
                ivNo.setEnabled(false);
                ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.ic_no_check_gray);
                ivPass.setEnabled(false);
                tvTakePhoto.setVisibility(View.GONE);
                mAddImageWithSampleView.setCanDelete(false);
            } else if (acceptanceNode.getStatus() == 20) {
                status = STATUS_NO;
                checkNo = true;
                ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.icon_no_check);
                ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.icon_pass_uncheck);

            }


            // With status 10 the sample view gets the attachments but hides upload and disables
            // taking photos, so the passed item stays read-only.
            if (acceptanceNode.getAttach_list() != null && acceptanceNode.getAttach_list().size() > 0) {
                mAddImageWithSampleView.setSourceData(acceptanceNode.getAttach_list());
                if (acceptanceNode.getStatus() == 10) {
                    mAddImageWithSampleView.setHideUploadPhoto(true);
                    mAddImageWithSampleView.setCanTakePhoto(false);
                }
            }
            // The sample view is shown only for a loaded status of 10 or 20; otherwise it keeps
            // its layout visibility until a click.
            if (acceptanceNode.getStatus() == 10 ||
                    acceptanceNode.getStatus() == 20) {
                mAddImageWithSampleView.setVisibility(View.VISIBLE);

            }
        } else {
            // NO_PHOTO: status and icons are set, and both photo areas are hidden whatever the
            // status.
            if (photoType == 0) {
                if (acceptanceNode.getStatus() == 10) {
                    checkPass = true;
                    status = STATUS_PASS;
                    ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.ic_check_green);
                    ivNo.setVisibility(View.VISIBLE);
                    ivNo.setEnabled(false);
                    ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.ic_no_check_gray);
                    ivPass.setEnabled(false);
                    // The grid's maximum is set to the attachment count, so no room is left to add
                    // more; with 4 attachments the maximum is 4.
                    mAigb.setMaximage(sourceAttachList.size());
                    tvTakePhoto.setVisibility(View.GONE);
                    mAigb.setCanDelete(false);
                } else if (acceptanceNode.getStatus() == 20) {
                    checkNo = true;
                    status = STATUS_NO;
                    ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.icon_no_check);
                    ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.icon_pass_uncheck);
                    tvTakePhoto.setVisibility(View.GONE);
                }
                mAddImageWithSampleView.setVisibility(GONE);
                mAigb.setVisibility(GONE);
            } else {
                // Other photo types: status 10 locks the grid the same way, and status 20 chooses
                // between the grid and the take-photo button.
                if (acceptanceNode.getStatus() == 10) {
                    checkPass = true;
                    status = STATUS_PASS;
                    ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.ic_check_green);
                    ivNo.setVisibility(View.VISIBLE);
                    ivNo.setEnabled(false);
                    ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.ic_no_check_gray);
                    ivPass.setEnabled(false);
                    mAigb.setMaximage(sourceAttachList.size());
                    mAigb.setCanDelete(false);
                    tvTakePhoto.setVisibility(View.GONE);

                } else if (acceptanceNode.getStatus() == 20) {
                    checkNo = true;
                    status = STATUS_NO;
                    ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.icon_no_check);
                    ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.icon_pass_uncheck);
                    // For status 20 the grid is shown when attachments exist or photos are
                    // required; otherwise the take-photo button is shown.
                    if ((acceptanceNode.getAttach_list() != null && acceptanceNode.getAttach_list().size() > 0) || photoType == IS_PHOTO) {
                        //显示图片
                        mAigb.setVisibility(VISIBLE);
                        tvTakePhoto.setVisibility(View.GONE);
                    } else {
                        //需要显示拍照图标
                        mAigb.setVisibility(GONE );
                        tvTakePhoto.setVisibility(View.VISIBLE);
                    }
                }

                // For both loaded statuses, existing attachments make the grid visible and fill it
                // through setAcceptanceDatas. For status 10 this is where the grid becomes
                // visible.
                if (acceptanceNode.getStatus() == 10 ||
                        acceptanceNode.getStatus() == 20) {
                    if (acceptanceNode.getAttach_list() != null &&
                            acceptanceNode.getAttach_list().size() > 0)
                    {
                        mAigb.setVisibility(VISIBLE);
                        if (photoType == IS_PHOTO) {
                            llMustInput.setVisibility(View.VISIBLE);
                        } else {
                            llMustInput.setVisibility(View.GONE);
                        }
                        mAigb.setAcceptanceDatas(acceptanceNode.getAttach_list());

                    }

                }
            }

        }


    }




    /**
     * Handles the pass and fail icons as toggles. Selecting one shows the photo area for photoType
     * and recolors the title. Selecting it again returns status to STATUS_NULL and hides every
     * photo area. Either way the other icon is reset to unchecked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.lorlaren.common_code.R.id.iv_pass) {
            if (!checkPass) {
                status = STATUS_YES;
                ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.icon_pass_check);

                if (photoType == 3) {
                    mAddImageWithSampleView.setVisibility(VISIBLE);
                    // The sample view is reloaded from sourceAttachList each time the item is
                    // selected.
                    mAddImageWithSampleView.setSourceData(sourceAttachList);
                } else {
                    if (photoType == NO_PHOTO) {
                        tvTakePhoto.setVisibility(View.GONE);
                        mAigb.setVisibility(GONE);
                        mAddImageWithSampleView.setVisibility(View.GONE);
                    } else {
                        if (photoType == IS_PHOTO) {
                            llMustInput.setVisibility(View.VISIBLE);
                        } else {
                            llMustInput.setVisibility(View.GONE);
                        }
                        // Unlike setDataSignData, the choice here rests on the grid's current
                        // source list rather than on saved data, so photos already added keep the
                        // grid visible.
                        if ((mAigb.getSrcPicsList() != null && mAigb.getSrcPicsList().size() > 0) || photoType == IS_PHOTO) {
                            //显示图片
                            mAigb.setVisibility(VISIBLE);
                            tvTakePhoto.setVisibility(View.GONE);
                        } else {
                            //需要显示拍照图标
                            mAigb.setVisibility(GONE );
                            tvTakePhoto.setVisibility(View.VISIBLE);
                        }
                    }
                }

                checkItemTitle();
            } else {
                status = STATUS_NULL;
                ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.icon_pass_uncheck);
                mAigb.setVisibility(GONE);
                tvTakePhoto.setVisibility(View.GONE);
                mAddImageWithSampleView.setVisibility(View.GONE);
                llMustInput.setVisibility(View.GONE);
            }
            // The flag is flipped only after the branch, because the branch must test the old
            // value.
            checkPass = !checkPass;
            ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.icon_no_uncheck);
            checkNo = false;

        } else if (id == com.lorlaren.common_code.R.id.iv_no) {

            if (!checkNo) {
                status = STATUS_NO;
                ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.icon_no_check);
                if (photoType == 3) {
                    mAddImageWithSampleView.setVisibility(VISIBLE);
                    mAddImageWithSampleView.setSourceData(sourceAttachList);
                } else {
                    if (photoType == NO_PHOTO) {
                        tvTakePhoto.setVisibility(View.GONE);
                        mAigb.setVisibility(GONE);
                        mAddImageWithSampleView.setVisibility(View.GONE);
                    } else {
                        if (photoType == IS_PHOTO) {
                            llMustInput.setVisibility(View.VISIBLE);
                        } else {
                            llMustInput.setVisibility(View.GONE);
                        }
                        if ((mAigb.getSrcPicsList() != null && mAigb.getSrcPicsList().size() > 0) || photoType == IS_PHOTO) {
                            //显示图片
                            mAigb.setVisibility(VISIBLE);
                            tvTakePhoto.setVisibility(View.GONE);
                        } else {
                            //需要显示拍照图标
                            mAigb.setVisibility(GONE );
                            tvTakePhoto.setVisibility(View.VISIBLE);
                        }
                    }
                }
                checkItemTitle();
            } else {
                status = STATUS_NULL;
                ivNo.setImageResource(com.lorlaren.common_code.R.mipmap.icon_no_uncheck);
                mAigb.setVisibility(GONE);
                tvTakePhoto.setVisibility(View.GONE);
                mAddImageWithSampleView.setVisibility(View.GONE);
                llMustInput.setVisibility(View.GONE);
            }
            // Same toggle order as for pass: the branch reads the old flag, then the flag is
            // flipped and the pass side is cleared.
            checkNo = !checkNo;
            ivPass.setImageResource(com.lorlaren.common_code.R.mipmap.icon_pass_uncheck);
            checkPass = false;


        } else if (id == com.lorlaren.common_code.R.id.tv_take_photo) {
            showSelectDialog();

        }
    }

    /**
     * Mode 2 skips the dialog and opens PhotoPicker directly; any other mode shows
     * SelectDialogFragment with camera, album, offline and dismiss callbacks.
     */
    private void showSelectDialog() {

        if (getPhotoType == 2) {
            ArrayList<String> imagePaths = new ArrayList<>();
            // rootpath is the app's external files directory under the path from
            // Environment.getDataDirectory. URLs that are network URLs or lie inside it are left
            // out of the preselection. A photo saved there by the in-app camera is skipped; a path
            // elsewhere on the device is kept.
            String rootpath = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
            List<String> urls = mAigb.getWaterPhotoUrls();
            for (int i = 0; i < urls.size(); i++) {
                if (!URLUtil.isNetworkUrl(urls.get(i)) && !urls.get(i).contains(rootpath)) {
                    imagePaths.add(urls.get(i));
                }
            }
            // The count has no practical limit and the camera is hidden. The result goes to the
            // host Activity, which must pass it to onActivityResult; the context must be an
            // Activity for the cast to work.
            PhotoPicker.builder()
                    .setPhotoCount(Integer.MAX_VALUE)
                    .setShowCamera(false)
                    .setPreviewEnabled(false)
                    .setSelected(imagePaths)
                    .setShowGif(true)
                    .start((Activity) getContext());
            // Marks a pending add so that onActivityResult and setPath update the grid and button
            // visibility.
            mAigb.setIsAddPic(true);
            return;
        }
        SelectDialogFragment dialogFragment = SelectDialogFragment.newIntance();
        dialogFragment.setGroupType(getPhotoType);
        dialogFragment.setOnSelectedCover(new OnSelectPicTypeLisntener() {
            @Override
            public void onCamera() {

                checkPermission();

            }

            @Override
            public void onAlbum() {

                ArrayList<String> imagePaths = new ArrayList<>();
                String rootpath = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
                List<String> urls = mAigb.getWaterPhotoUrls();
                for (int i = 0; i < urls.size(); i++) {
                    if (!URLUtil.isNetworkUrl(urls.get(i)) && !urls.get(i).contains(rootpath)) {
                        imagePaths.add(urls.get(i));
                    }
                }
                PhotoPicker.builder().setPhotoCount(Integer.MAX_VALUE)
                        .setShowCamera(false)
                        .setPreviewEnabled(false)
                        .setSelected(imagePaths)
                        .setShowGif(true)
                        .start((Activity) getContext());


                mAigb.setIsAddPic(true);

            }

            @Override
            public void onDimiss() {
                // Closing the dialog without a choice clears the pending-add flag, so later
                // results leave visibility alone.
                mAigb.setIsAddPic(false);
            }

            @Override
            public void onOffline() {
                // Opens the album screen with argument 2 and marks a pending add, as the other
                // pick paths do.
                AlbumSimpleUISelectActivity.startActivity(getContext(), 2);
                mAigb.setIsAddPic(true);

            }
        });

        // The context must be an AppCompatActivity so the dialog can use its support fragment
        // manager; the tag is empty.
        dialogFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "");

    }

    /**
     * Opens the camera at once only when both camera and storage permission are granted.
     * Otherwise, on API 23 and above, the missing permissions are asked for in one request. The
     * host Activity must forward the outcome to onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // Below API 23 nothing is requested, so the camera does not open when a permission is
            // missing.
            if (Build.VERSION.SDK_INT >= 23) {
                // A missing camera permission requests camera and both storage permissions under
                // READ_CONTACT_PERMISSION_REQUEST_CODE. If only write storage is missing, the two
                // storage permissions are requested under Constants.REQUEST_EXTERNAL_STORAGE_CODE,
                // so the result handler can tell the two apart.
                if (getContext().getPackageManager().checkPermission(Manifest.permission.CAMERA, getContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, READ_CONTACT_PERMISSION_REQUEST_CODE);
                } else if (getContext().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                }
            }
        }
    }

    /**
     * 权限请求结果的回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 78 camera and write storage, the first two results, are read. For code 38 only
        // grantResults[0] is read, which is WRITE_EXTERNAL_STORAGE, the first permission of that request.
        if (requestCode == READ_CONTACT_PERMISSION_REQUEST_CODE) {
            // An interrupted request returns an empty array, which fails the length check and
            // shows the toast instead of opening the camera.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastView.showAutoDismiss(getContext(), "请去设置打开相机权限");
            }
        } else if (requestCode == Constants.REQUEST_EXTERNAL_STORAGE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastView.showAutoDismiss(getContext(), "请去设置打开存储权限");
            }
        }

    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // The pending-add flag is set before launching, so the photo that comes back is treated as
        // an addition by onActivityResult or setPath.
        mAigb.setIsAddPic(true);
        StandardWaterCameraActivity.startActivity(getContext(), catalog,true);
    }


    /**
     * Looks for the sample image whose demo id equals imgId and stops at the first match. The
     * sample dialog opens only when a status is chosen and photoType is 3; with no match nothing
     * happens.
     */
    public void showDialogFragment(int imgId) {
        if (sourceAttachList != null) {
            for (AttachListBean attachListBean : sourceAttachList) {
                ImgBean imgBean = attachListBean.getDemo_img();
                if (imgBean != null) {
                    if (imgBean.getId() == imgId) {
                        if (!STATUS_NULL.equals(status)) {

                            if (photoType == 3) {
                                mAddImageWithSampleView.showSelectDialog();
                            }

                        }
                        return;
                    }
                }
            }
        }


    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    /**
     * Returns the submit list of the grid in use: the sample view for type 3, mAigb for every
     * other type.
     */
    public List<SubmitAttachBean> getAttachList() {
        if (photoType == 3) {
            return mAddImageWithSampleView.getSumitList();
        } else {
            return mAigb.getSumitList();
        }

    }

    /**
     * Routed the same way as getAttachList, returning every selected entry from the active grid.
     */
    public List<SubmitAttachBean> getAllSelectList() {
        if (photoType == 3) {
            return mAddImageWithSampleView.getAllSelectList();
        } else {
            return mAigb.getAllSelectList();
        }
    }


    /**
     * Receives a photo path from the host. When an add is pending, the grid is shown if the path
     * is non-empty, photos are required or the grid already holds photos; otherwise the take-photo
     * button returns. The path is passed to mAigb in every case.
     */
    public void setPath(String path, String samllPicPath) {

        if (mAigb.getIsAddPic()) {
            if (!TextUtils.isEmpty(path) || photoType == IS_PHOTO || mAigb.getWaterPhotoUrls().size() > 0) {
                mAigb.setVisibility(VISIBLE);
                tvTakePhoto.setVisibility(View.GONE);
            } else {
                mAigb.setVisibility(GONE);
                tvTakePhoto.setVisibility(View.VISIBLE);

            }
        }
        mAigb.setPhoto(path, samllPicPath);

    }

    /**
     * After the sample view takes the photo, the required-sample marks are recomputed so a newly
     * filled slot loses its mark.
     */
    public void setSamplePhotoPath(String path, String smallPath) {
        mAddImageWithSampleView.setPhoto(path, smallPath);
        //在这里检测样例必传的图片
        checkRequirePhoto();


    }

    public String getCheck_id() {
        return check_id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Also recolors the title as a side effect before reporting whether the item is required.
     */
    public boolean getInputMust() {
        checkItemTitle();
        return ivItemMustCheck.getVisibility() == VISIBLE;
    }

    /**
     * True while either grid still has uploads running, whichever photoType is active.
     */
    public boolean isUploading() {
        return mAigb.getUpLoadings() > 0 || mAddImageWithSampleView.getUpLoadings() > 0;
    }

    /**
     * Forwards only to mAigb. The getPhotoType field read by showSelectDialog and the sample view
     * are left unchanged; setInspectPhoto updates all three.
     */
    public void setGetPhotoType(int getPhotoType) {
        mAigb.setGetPhotoType(getPhotoType);

    }





    /**
     * 需要在父布局进行转发
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Type 3 hands the whole result to the sample view. Other types first update visibility
        // for a pending add and then let mAigb process the result.
        if (photoType == 3) {
            mAddImageWithSampleView.setActivityResult(requestCode, resultCode, data);
        } else {
            if (mAigb.getIsAddPic()) {
                // A non-null intent, a required-photo item or photos already in the grid keep the
                // grid visible; otherwise the take-photo button is shown.
                if (data != null || photoType == IS_PHOTO || mAigb.getWaterPhotoUrls().size() > 0) {
                    mAigb.setVisibility(VISIBLE);
                    tvTakePhoto.setVisibility(View.GONE);
                } else {
                    mAigb.setVisibility(GONE);
                    tvTakePhoto.setVisibility(View.VISIBLE);

                }

            }
            mAigb.setActivityResult(requestCode, resultCode, data);

        }
        // The title is recolored only when an intent came back and mAigb holds photos. mAigb is
        // checked even for type 3.
        if (data != null && mAigb.getPhotoSize() > 0) {
            checkItemTitle();
        }


    }

    /**
     * 判断状态或图片是否改变
     *
     * @return true状态改变 false 未改变
     */
    public boolean ischanged() {
        // The checks run in order. First, STATUS_PASS never counts as changed. Next, a status
        // different from the loaded numeric status counts: loaded 20 and now "10" returns true. An
        // unchanged STATUS_YES then returns false without looking at photos.
        if (status.equals(STATUS_PASS)) {
            //提交前是跳过
            return false;
        }
        if (!status.equals(sourceData.getStatus()+"")) {
            return true;
        }
        if (status.equals(STATUS_YES)) {
            return false;
        }
        // The photo count is compared last. For example, with type 3, originImgSize 2 and three
        // entries in the submit list, the method returns true; NO_PHOTO never counts photos.
        if (photoType == 3) {
            if (mAddImageWithSampleView.getSumitList().size() != originImgSize) {
                return true;
            }
        } else if (photoType == NO_PHOTO) {
            return false;
        } else {
            if (mAigb.getSumitList().size() != sourceAttachList.size()) {
                return true;
            }
        }


        return false;
    }

    /**
     * The title gets the highlight color only when the item is required and no status is chosen;
     * otherwise it gets the normal text color.
     */
    private void checkItemTitle() {

        if (ivItemMustCheck.getVisibility() == VISIBLE && STATUS_NULL.equals(status)) {
            tvTitle.setTextColor(getResources().getColor(com.lorlaren.common_code.R.color.color_FE6012));
        } else {
            tvTitle.setTextColor(getResources().getColor(com.lorlaren.common_code.R.color.color_text_deep));
        }


    }

    /**
     * For type 3 with a chosen status, each demo image gets showColor 2 if it is required and has
     * no path under its id in the path map, and 1 otherwise. The sample view is then refreshed.
     */
    private void checkRequirePhoto() {
        if (photoType == 3) {
            if (!STATUS_NULL.equals(status)) {
                LinkedHashMap<Integer, String> dadta = mAddImageWithSampleView.getAttachPathSamllMaps();
                for (AttachListBean attachBean : mAddImageWithSampleView.getDemoImgsList()) {
                    ImgBean imgBean = attachBean.getDemo_img();
                    if (imgBean.getRequired() == 1
                            && TextUtils.isEmpty(dadta.get(imgBean.getId()))) {
                        //标记为必选的而未选中的
                        imgBean.setShowColor(2);

                    } else {
                        imgBean.setShowColor(1);
                    }
                }

                mAddImageWithSampleView.notifyDataSetChanged();
            }
        }


    }

    /**
     * Returns 0 when nothing is missing. It returns 1 when a required sample image of type 3 has
     * no photo, and 2 when an IS_PHOTO item with a chosen status has an empty grid, which also
     * recolors the title. For example, IS_PHOTO, status "20" and no photos gives 2.
     */
    public int needUploadPhoto() {
        if (photoType == 3 ) {
            if (!STATUS_NULL.equals(status)) {
                // The marks are refreshed first, so missing samples are highlighted even when the
                // method returns 1.
                checkRequirePhoto();
                //必须上传图片的检测
                LinkedHashMap<Integer, String> dadta = mAddImageWithSampleView.getAttachPathSamllMaps();
                for (AttachListBean attachBean : mAddImageWithSampleView.getDemoImgsList()) {
                    ImgBean imgBean = attachBean.getDemo_img();
                    if (imgBean.getRequired() == 1
                            && TextUtils.isEmpty(dadta.get(imgBean.getId()))) {
                        //标记为必选的而未选中的
                        return 1;
                    }
                }

            }
            return 0;
        } else if (photoType == NO_PHOTO) {
            return 0;
        } else {
            if (mAigb.getSrcPicsList().size() == 0 && !STATUS_NULL.equals(status)) {
                if (photoType == IS_PHOTO) {
                    tvTitle.setTextColor(getResources().getColor(com.lorlaren.common_code.R.color.color_FE6012));
                    return 2;

                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Only a single-element list selects a mode. Null, empty or multi-element lists fall back to
     * 0: [2] opens PhotoPicker directly, while [1, 2] shows the dialog.
     */
    public void setInspectPhoto(List<Integer> data) {

        if (data == null || data.size() == 0) {
            mAigb.setGetPhotoType(0);
            mAddImageWithSampleView.setGetPhotoType(0);
            getPhotoType = 0;
        } else if (data.size() == 1) {
            mAigb.setGetPhotoType(data.get(0));
            mAddImageWithSampleView.setGetPhotoType(data.get(0));
            getPhotoType = data.get(0);
        } else {
            mAigb.setGetPhotoType(0);
            mAddImageWithSampleView.setGetPhotoType(0);
            getPhotoType = 0;
        }


    }


    /**
     * 设置水印照片的存储目录
     *
     * @param cataLog 图片的存储目录
     */
    public void setCatalog(String cataLog) {
        // Stored so that openCamera can pass it; both grids also receive it.
        this.catalog = cataLog;
        if (mAigb != null) {
            mAigb.setCatalog(catalog);
        }
        if (mAddImageWithSampleView != null) {
            mAddImageWithSampleView.setCatalog(catalog);
        }
    }

    /**
     * 设置是否自动清除本地缓存的图片
     * @param isDelete
     */
    public void setAutoCleanPic(boolean isDelete) {
        // Passes the flag to both grids; the view itself keeps no copy.
        if (mAigb != null) {
            mAigb.setAutoCleanPic(isDelete);
        }
        if (mAddImageWithSampleView != null) {
            mAddImageWithSampleView.setAutoCleanPic(isDelete);
        }
    }

    /**
     *
     * 清除本地缓存的图片
     */
    public void cleanLocalPic() {
        // Asks both grids to remove their locally cached pictures, regardless of photoType.
        if (mAigb != null) {
            mAigb.cleanLocalPic();
        }
        if (mAddImageWithSampleView != null) {
            mAddImageWithSampleView.cleanLocalPic();
        }
    }
}
