/*
 * Shows a grid of photos in which each entry pairs a source image with its watermarked image,
 * uploads the local ones and hands back the uploaded results as beans, lists or JSON. Photos
 * arrive from server records as network URLs that are marked uploaded at once, from the camera,
 * album picker or offline album through setPhoto and setActivityResult (both gated by the isAddPic
 * flag), or from setPhotoList. Each local photo is compressed unless it is a GIF and sent through
 * UpLoadPhotoService, watermark first and then the source when the two are different files.
 * srcPhotoUrls and waterPhotoUrls hold the entries in display order: the methods that add pairs
 * append to both, and deletion removes the same index from both. The two service maps hold the
 * upload result per entry, so an entry counts as uploaded once its key is present. The host has to
 * forward activity and permission results to this view.
 */
package com.lorlaren.common_code.widget.gridimage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.imageCompression.CompressHelper;
import com.raltetor.base.common.utils.imageCompression.FileUtil;
import com.raltetor.base.common.widget.NoScrollGridView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.AlbumSimpleUISelectActivity;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.PicPathBean;
import com.lorlaren.common_code.bean.SubmitAttachBean;
import com.lorlaren.common_code.bean.SubmitInspctBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.callback.OnSelectPicTypeLisntener;
import com.lorlaren.common_code.callback.OnWaterCameraBackEvent;
import com.lorlaren.common_code.pages.watermark.StandardWaterCameraActivity;
import com.lorlaren.common_code.service.UpLoadPhotoService;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWaterMarkImageGridView extends LinearLayout implements View.OnClickListener {

    /**
     * Renders srcPhotoUrls and shares serviceSrcUrl; its per-cell upload state is driven through
     * uploadSuccess, uploadFail, reload and deletePhoto, each called with an entry string.
     */
    private AddImageGridLastButtonAdapter adapter;
    public NoScrollGridView grid_view;
    /**
     * Watermark entries, in the same order as srcPhotoUrls: a local file path for a photo added
     * here, or a server URL with protocol and a counter appended. Each entry string is also its
     * key into serviceWaterMarkUrl.
     */
    private ArrayList<String> waterPhotoUrls = new ArrayList<>();
    private ArrayList<String> srcPhotoUrls = new ArrayList<>();
    /**
     * Upload result per watermark entry, keyed by the exact string in waterPhotoUrls, in insertion
     * order; serviceSrcUrl below does the same for source entries. An entry without a key has not
     * finished uploading.
     */
    private Map<String, UploadPhotoBean> serviceWaterMarkUrl = new LinkedHashMap<>();
    private Map<String, UploadPhotoBean> serviceSrcUrl = new LinkedHashMap<>();
    /**
     * Maps a local source path to its local watermark path. It is filled for every upload attempt
     * and never cleared here. The compression thread can write it while the UI thread reads it.
     */
    private Map<String, String> mapTable = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private Context mContext;
    private SelectDialogFragment selectCoverFragment;
    private boolean isAddPic;

    /**
     * Told each time a source image is recorded as uploaded.
     */
    LoadSuccess loadSuccess;
    private TakePhotoListener takePhotoListener;
    private DeletePhotoListener deletePhotoListener;
    /**
     * Counter appended after protocol so that the same server URL loaded twice still gives two
     * distinct entries and keys. It only grows, and setSubmitAttachData does not reset it.
     */
    int net_number;
    /**
     * Request code for the combined camera and storage permission request sent by checkPermission
     * and matched in onRequestPermissionsResult.
     */
    public static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 78;
    /**
     * When true, cleanLocalPic runs as the view is detached.
     */
    private boolean autoCleanPic = true;
    private String catalog;
    /**
     * A value of 2 opens the album picker straight from the add cell; any other value shows
     * SelectDialogFragment with this value as its group type.
     */
    private int getPhotoType = 0;
    /**
     * Suffix, followed by net_number, that turns a server URL into a unique entry: with net_number
     * at 4, URL u becomes u + "?wj_photo4", while the bean stored under that key keeps the bare u.
     */
    String protocol = "?wj_photo";

    public AddWaterMarkImageGridView(Context context) {
        super(context);
    }

    /**
     * Inflates the grid, binds the adapter to srcPhotoUrls and serviceSrcUrl, and registers with
     * EventBus so eventOnWaterCameraBackEvent receives events; onDetachedFromWindow unregisters.
     */
    public AddWaterMarkImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //注册事件
        EventBus.getDefault().register(this);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_add_image_grid, this);

        grid_view = (NoScrollGridView) findViewById(R.id.grid_view);
        adapter = new AddImageGridLastButtonAdapter(mContext, srcPhotoUrls, this);
        adapter.setServiceUrlMap(serviceSrcUrl);
        grid_view.setAdapter(adapter);
    }

    /**
     * Runs on the main thread; clearing isAddPic makes setPhoto and setActivityResult ignore
     * results until an add action raises the flag again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnWaterCameraBackEvent(OnWaterCameraBackEvent evnet) {
        isAddPic = false;
    }

    /**
     * Unregisters from EventBus, then deletes local copies unless setAutoCleanPic(false) was
     * called.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (autoCleanPic) {
            cleanLocalPic();
        }
    }

    /**
     * Deletes listed source and watermark files that lie under the app's external files folder but
     * outside its temp subfolder. Matching is by substring on the entry string, and files
     * elsewhere are left alone.
     */
    public void cleanLocalPic() {
        // The app-specific external files folder for a subfolder named after the data directory
        // path; showSelectDialog computes the same folder to keep these files out of the picker's
        // preselection.
        String parentPath = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
        String tempPath = parentPath + File.separator + "temp";
        for (String url : srcPhotoUrls) {
            if (url.contains(parentPath) && !url.contains(tempPath)) {
                FileUtil.deleteFiles(url);
            }
        }
        for (String url : waterPhotoUrls) {
            if (url.contains(parentPath) && !url.contains(tempPath)) {
                FileUtil.deleteFiles(url);
            }
        }
    }

    /**
     * Turns the delete buttons on or off and redraws at once.
     */
    public void setCanDelete(boolean canDelete) {
        adapter.setCanDelete(canDelete);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds all sources before all watermarks, so net_number numbers the sources first. Entries
     * whose path is not a network URL are skipped.
     */
    public void setAcceptanceUrl(List<PhotoQualityBean> srcImageList, List<PhotoQualityBean> waterMarkImageList) {
        for (PhotoQualityBean bean : srcImageList) {
            setSrcNetPic(bean);
        }
        for (PhotoQualityBean bean : waterMarkImageList) {
            setWaterNetPic(bean);
        }
    }

    /**
     * Adds a server watermark from its big path, keyed as path + protocol + net_number, then
     * advances the counter; the bean holds the bare URL and the name only. A non-network path adds
     * nothing and leaves net_number unchanged.
     */
    public void setWaterNetPic(PhotoQualityBean bean) {
        if (URLUtil.isNetworkUrl(bean.getPath_big())) {
            waterPhotoUrls.add(bean.getPath_big() + protocol + net_number);

            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
            uploadPhotoBean.setFile_path(bean.getPath_big());
            uploadPhotoBean.setFile_name(bean.getFile_name());

            serviceWaterMarkUrl.put(bean.getPath_big() + protocol + net_number, uploadPhotoBean);
            net_number++;
        }
    }

    /**
     * Adds a server source from its small path, with width and height, and tells the adapter it is
     * already uploaded. Example: with net_number 0 the key is the small path + "?wj_photo0", and
     * the counter becomes 1.
     */
    public void setSrcNetPic(PhotoQualityBean bean) {
        if (URLUtil.isNetworkUrl(bean.getPath_small())) {
            srcPhotoUrls.add(bean.getPath_small() + protocol + net_number);

            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
            uploadPhotoBean.setFile_path(bean.getPath_small());
            uploadPhotoBean.setFile_name(bean.getFile_name());
            uploadPhotoBean.setFile_width(bean.getFile_width());
            uploadPhotoBean.setFile_height(bean.getFile_height());

            // The key is built three times from the same net_number, which is advanced only after
            // the map put.
            adapter.uploadSuccess(bean.getPath_small() + protocol + net_number);

            serviceSrcUrl.put(bean.getPath_small() + protocol + net_number, uploadPhotoBean);
            net_number++;
        }
    }

    /**
     * Queues a local pair for compression and upload. An empty watermark path makes the source
     * double as its own watermark, so it uploads once. isAddPic is raised first because setPhoto
     * ignores calls while it is false.
     */
    public void setLocPathPic(PhotoQualityBean srcImage, PhotoQualityBean waterMarkImage) {
        if (TextUtils.isEmpty(waterMarkImage.getFile_path())) {
            isAddPic = true;
            setPhoto(srcImage.getFile_path(), srcImage.getFile_path());
        } else {
            isAddPic = true;
            setPhoto(srcImage.getFile_path(), waterMarkImage.getFile_path());
        }
    }

    /**
     * Replaces all shown photos with those of the record. Each attachment copies the origin path
     * into all four path fields, so whichever field a setter reads finds it, and an attachment
     * without a watermark reuses its source bean for both.
     */
    public void setSubmitAttachData(SubmitInspctBean data) {
        List<PhotoQualityBean> srcImages = new ArrayList<>();
        List<PhotoQualityBean> waterMarkImages = new ArrayList<>();
        // Clears the lists and maps but not net_number or mapTable, so new keys continue the old
        // numbering.
        waterPhotoUrls.clear();
        srcPhotoUrls.clear();
        serviceSrcUrl.clear();
        serviceWaterMarkUrl.clear();
        for (SubmitAttachBean attachBean : data.getAttach_list()) {
            PhotoQualityBean srcImage = new PhotoQualityBean();
            PhotoQualityBean waterMarkImage = new PhotoQualityBean();
            srcImage.setPath(attachBean.getOrigin_img().getFile_path());
            srcImage.setPath_small(attachBean.getOrigin_img().getFile_path());
            srcImage.setPath_big(attachBean.getOrigin_img().getFile_path());
            srcImage.setFile_path(attachBean.getOrigin_img().getFile_path());
            srcImage.setFile_name(attachBean.getOrigin_img().getFile_name());
            srcImage.setFile_width(attachBean.getOrigin_img().getFile_width());
            srcImage.setFile_height(attachBean.getOrigin_img().getFile_height());
            srcImages.add(srcImage);
            if (attachBean.getWater_img() != null) {
                waterMarkImage.setPath(attachBean.getWater_img().getFile_path());
                waterMarkImage.setPath_small(attachBean.getWater_img().getFile_path());
                waterMarkImage.setPath_big(attachBean.getWater_img().getFile_path());
                waterMarkImage.setFile_path(attachBean.getWater_img().getFile_path());
                waterMarkImage.setFile_name(attachBean.getWater_img().getFile_name());
                waterMarkImage.setFile_width(attachBean.getWater_img().getFile_width());
                waterMarkImage.setFile_height(attachBean.getWater_img().getFile_height());
                waterMarkImages.add(waterMarkImage);
            } else {
                waterMarkImages.add(srcImage);
                waterMarkImage = srcImage;
            }
            // The origin path alone picks the route: a network origin adds both images as uploaded
            // server entries, while a local one is queued for upload through setPhoto.
            if (URLUtil.isNetworkUrl(attachBean.getOrigin_img().getFile_path())) {
                setSrcNetPic(srcImage);
                setWaterNetPic(waterMarkImage);
            } else {
                setLocPathPic(srcImage, waterMarkImage);
            }
        }
    }

    /**
     * Appends to what is shown instead of replacing it; a null list does nothing. Network images
     * are added as uploaded entries, a missing watermark falls back to the source, and a pair
     * whose paths are both local and non-empty is queued for upload.
     */
    public void setSubmitAttachdatas(List<SubmitAttachBean> datas) {
        if (datas != null) {
            for (SubmitAttachBean attachBean : datas) {
                String srcPath = "";
                String waterPath = "";
                PhotoQualityBean srcImage = new PhotoQualityBean();
                if (attachBean.getOrigin_img() != null) {
                    srcImage.setPath(attachBean.getOrigin_img().getFile_path());
                    srcImage.setPath_small(attachBean.getOrigin_img().getFile_path());
                    srcImage.setPath_big(attachBean.getOrigin_img().getFile_path());
                    srcImage.setFile_path(attachBean.getOrigin_img().getFile_path());
                    srcImage.setFile_name(attachBean.getOrigin_img().getFile_name());
                    srcImage.setFile_width(attachBean.getOrigin_img().getFile_width());
                    srcImage.setFile_height(attachBean.getOrigin_img().getFile_height());
                    setSrcNetPic(srcImage);
                    srcPath = srcImage.getFile_path();
                }
                if (attachBean.getWater_img() != null) {
                    PhotoQualityBean waterMarkImage = new PhotoQualityBean();
                    waterMarkImage.setPath(attachBean.getWater_img().getFile_path());
                    waterMarkImage.setPath_small(attachBean.getWater_img().getFile_path());
                    waterMarkImage.setPath_big(attachBean.getWater_img().getFile_path());
                    waterMarkImage.setFile_path(attachBean.getWater_img().getFile_path());
                    waterMarkImage.setFile_name(attachBean.getWater_img().getFile_name());
                    waterMarkImage.setFile_width(attachBean.getWater_img().getFile_width());
                    waterMarkImage.setFile_height(attachBean.getWater_img().getFile_height());
                    setWaterNetPic(waterMarkImage);
                    waterPath = waterMarkImage.getFile_path();
                } else {
                    setWaterNetPic(srcImage);
                    waterPath = srcImage.getFile_path();
                }
                // An empty path counts as neither network nor local, so an attachment without an
                // origin image is not queued.
                if (!URLUtil.isNetworkUrl(srcPath) && !URLUtil.isNetworkUrl(waterPath) && !TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(waterPath)) {
                    isAddPic = true;
                    setPhoto(srcPath, waterPath);
                }
            }
        }
    }

    /**
     * Works like setSubmitAttachdatas for AttachListBean records, but server entries get "!m"
     * before protocol for the source and "!l" for the watermark, and the watermark bean's path
     * keeps "!l". Example: with net_number 5 and both images present, the source key is its path +
     * "!m?wj_photo5" and the watermark key uses 6.
     */
    public void setAcceptanceDatas(List<AttachListBean> datas) {
        for (AttachListBean attachBean : datas) {
            ImgBean srcImageBean = attachBean.getOrigin_img();
            ImgBean waterMarkImageBean = attachBean.getWater_img();
            String srcPath = srcImageBean != null ? srcImageBean.getFile_path() : "";
            String waterPath = waterMarkImageBean != null ? waterMarkImageBean.getFile_path() : srcPath;
            // A record whose images are local files is queued for upload like a new photo, and
            // is not listed as uploaded as well.
            if (!URLUtil.isNetworkUrl(srcPath) && !URLUtil.isNetworkUrl(waterPath) && !TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(waterPath)) {
                isAddPic = true;
                setPhoto(srcPath, waterPath);
                continue;
            }
            if (srcImageBean != null) {
                srcPhotoUrls.add(srcImageBean.getFile_path() + "!m" + protocol + net_number);

                UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
                uploadPhotoBean.setFile_path(srcImageBean.getFile_path());
                uploadPhotoBean.setFile_name(srcImageBean.getFile_name());
                uploadPhotoBean.setFile_width(srcImageBean.getFile_width());
                uploadPhotoBean.setFile_height(srcImageBean.getFile_height());

                adapter.uploadSuccess(srcImageBean.getFile_path() + "!m" + protocol + net_number);

                serviceSrcUrl.put(srcImageBean.getFile_path() + "!m" + protocol + net_number, uploadPhotoBean);

                net_number++;
            }
            if (waterMarkImageBean != null) {
                waterPhotoUrls.add(waterMarkImageBean.getFile_path() + "!l" + protocol + net_number);

                UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
                uploadPhotoBean.setFile_path(waterMarkImageBean.getFile_path() + "!l");
                uploadPhotoBean.setFile_name(waterMarkImageBean.getFile_name());
                uploadPhotoBean.setFile_width(waterMarkImageBean.getFile_width());
                uploadPhotoBean.setFile_height(waterMarkImageBean.getFile_height());

                serviceWaterMarkUrl.put(waterMarkImageBean.getFile_path() + "!l" + protocol + net_number, uploadPhotoBean);

                net_number++;
            }
            // With no watermark, the source path with "!l" is added as the watermark entry, so the
            // pair stays index-aligned.
            if (waterMarkImageBean == null && srcImageBean != null) {
                waterPhotoUrls.add(srcImageBean.getFile_path() + "!l" + protocol + net_number);

                UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
                uploadPhotoBean.setFile_path(srcImageBean.getFile_path() + "!l");
                uploadPhotoBean.setFile_name(srcImageBean.getFile_name());
                uploadPhotoBean.setFile_width(srcImageBean.getFile_width());
                uploadPhotoBean.setFile_height(srcImageBean.getFile_height());

                serviceWaterMarkUrl.put(srcImageBean.getFile_path() + "!l" + protocol + net_number, uploadPhotoBean);

                net_number++;
            }
        }
    }

    /**
     * Serializes the uploaded watermark beans in display order. Entries still uploading are
     * skipped, and any exception yields an empty string.
     */
    public String getWaterMarkPicsObj() {
        try {
            List<UploadPhotoBean> uploadPhotoBeanList = new ArrayList<>();
            for (String photoUrl : waterPhotoUrls) {
                if (serviceWaterMarkUrl.containsKey(photoUrl)) {
                    uploadPhotoBeanList.add(serviceWaterMarkUrl.get(photoUrl));
                }
            }
            return JsonConverter.toJsonString(uploadPhotoBeanList);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Does the same for sources, reading serviceSrcUrl in srcPhotoUrls order.
     */
    public String getSrcPicsObj() {
        try {
            List<UploadPhotoBean> uploadPhotoBeanList = new ArrayList<>();
            for (String photoUrl : srcPhotoUrls) {
                if (serviceSrcUrl.containsKey(photoUrl)) {
                    uploadPhotoBeanList.add(serviceSrcUrl.get(photoUrl));
                }
            }
            return JsonConverter.toJsonString(uploadPhotoBeanList);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Lists the uploaded source beans in display order after removing "!m", "!s" and "!l" from
     * each bean's path, so "p!m" becomes "p". The stored bean itself is changed, so later calls
     * and the JSON getters see the stripped path. Any exception gives an empty list.
     */
    public List<UploadPhotoBean> getSrcPicsList() {
        try {
            List<UploadPhotoBean> uploadPhotoBeanList = new ArrayList<>();
            for (String photoUrl : srcPhotoUrls) {
                if (serviceSrcUrl.containsKey(photoUrl)) {
                    serviceSrcUrl.get(photoUrl).setFile_path(serviceSrcUrl.get(photoUrl).getFile_path().replace("!m", "").replace("!s", "").replace("!l", ""));
                    uploadPhotoBeanList.add(serviceSrcUrl.get(photoUrl));
                }
            }
            return uploadPhotoBeanList;
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    public List<UploadPhotoBean> getWaterPicsList() {
        try {
            List<UploadPhotoBean> uploadPhotoBeanList = new ArrayList<>();
            for (String photoUrl : waterPhotoUrls) {
                if (serviceWaterMarkUrl.containsKey(photoUrl)) {
                    // Suffixes are removed only for entries whose key is a network URL; beans of
                    // local photos keep the path the upload returned.
                    if (URLUtil.isNetworkUrl(photoUrl)) {
                        serviceWaterMarkUrl.get(photoUrl).setFile_path(serviceWaterMarkUrl.get(photoUrl).getFile_path().replace("!m", "").replace("!s", "").replace("!l", ""));
                    } else {
                        serviceWaterMarkUrl.get(photoUrl).setFile_path(serviceWaterMarkUrl.get(photoUrl).getFile_path());
                    }
                    uploadPhotoBeanList.add(serviceWaterMarkUrl.get(photoUrl));
                }
            }
            return uploadPhotoBeanList;
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    /**
     * Builds one attachment per uploaded source, in display order. pairedWaterPics is computed
     * once before the loop, so its index i matches getSrcPicsList.
     */
    public List<SubmitAttachBean> getSumitList() {
        List<SubmitAttachBean> submitAttachBeans = new ArrayList<>();
        List<UploadPhotoBean> pairedWaterPics = getPairedWaterPicsList();
        for (int i = 0; i < getSrcPicsList().size(); i++) {
            SubmitAttachBean attachBean = new SubmitAttachBean();
            attachBean.setOrigin_img(getSrcPicsList().get(i));
            if (getWaterPicsList() != null) {
                // Each source is paired with its own photo's watermark, which is attached only when
                // it has been uploaded and differs from the source. A source-only photo goes out
                // with its origin image alone.
                if (pairedWaterPics.size() >= getSrcPicsList().size()) {
                    if (!TextUtils.isEmpty(pairedWaterPics.get(i).getFile_path())) {
                        if (!pairedWaterPics.get(i).getFile_path().equals(getSrcPicsList().get(i).getFile_path()) && !getSrcPicsList().get(i).equals(pairedWaterPics.get(i))) {
                            attachBean.setWater_img(pairedWaterPics.get(i));
                        }
                    }

                }
            }

            // Attachments with an empty source path are dropped.
            if (!TextUtils.isEmpty(getSrcPicsList().get(i).getFile_path()))
                submitAttachBeans.add(attachBean);
        }
        return submitAttachBeans;
    }

    /**
     * The uploaded watermark of each photo whose source has been uploaded, in the order of
     * getSrcPicsList; an empty bean stands for a watermark not uploaded yet.
     */
    private List<UploadPhotoBean> getPairedWaterPicsList() {
        // Walks both lists by index while waterIndex counts the uploaded watermarks seen so far,
        // which follows the order of getWaterPicsList. Example: photos A, B and C, with sources A
        // and C uploaded and watermarks B and C uploaded, give the watermark list [Bw, Cw]. A gets
        // an empty bean, B moves waterIndex to 1 without adding, and C gets Cw. The result is
        // [empty, Cw] beside the sources [A, C].
        List<UploadPhotoBean> waterPicsList = getWaterPicsList();
        List<UploadPhotoBean> pairedList = new ArrayList<>();
        int waterIndex = 0;
        for (int i = 0; i < srcPhotoUrls.size(); i++) {
            // Guards positions where waterPhotoUrls is shorter than srcPhotoUrls.
            boolean hasWater = i < waterPhotoUrls.size() && serviceWaterMarkUrl.containsKey(waterPhotoUrls.get(i));
            if (serviceSrcUrl.containsKey(srcPhotoUrls.get(i))) {
                pairedList.add(hasWater && waterIndex < waterPicsList.size() ? waterPicsList.get(waterIndex) : new UploadPhotoBean());
            }
            if (hasWater) {
                waterIndex++;
            }
        }
        return pairedList;
    }

    /**
     * Pairs the uploaded photos the same way as getSumitList, then appends each source that is not
     * uploaded yet with its local path. If mapTable knows that source, its local watermark path is
     * attached too, so callers also get photos whose upload is pending.
     */
    public List<SubmitAttachBean> getAllSelectList() {
        List<SubmitAttachBean> submitAttachBeans = new ArrayList<>();
        List<UploadPhotoBean> pairedWaterPics = getPairedWaterPicsList();
        for (int i = 0; i < getSrcPicsList().size(); i++) {
            SubmitAttachBean attachBean = new SubmitAttachBean();
            attachBean.setOrigin_img(getSrcPicsList().get(i));
            if (getWaterPicsList() != null) {
                if (pairedWaterPics.size() >= getSrcPicsList().size()) {
                    if (!TextUtils.isEmpty(pairedWaterPics.get(i).getFile_path())) {
                        if (!pairedWaterPics.get(i).getFile_path().equals(getSrcPicsList().get(i).getFile_path()) && !getSrcPicsList().get(i).equals(pairedWaterPics.get(i))) {
                            attachBean.setWater_img(pairedWaterPics.get(i));
                        }
                    }

                }
            }

            if (!TextUtils.isEmpty(getSrcPicsList().get(i).getFile_path()))
                submitAttachBeans.add(attachBean);
        }
        for (String photoUrl : srcPhotoUrls) {
            if (!serviceSrcUrl.containsKey(photoUrl)) {
                SubmitAttachBean attachBean = new SubmitAttachBean();
                UploadPhotoBean photoBean = new UploadPhotoBean();
                photoBean.setFile_path(photoUrl);
                attachBean.setOrigin_img(photoBean);
                // mapTable is filled only when a watermark upload starts, so a photo that
                // compression has not reached yet goes without a watermark here.
                if (mapTable.containsKey(photoUrl)) {
                    UploadPhotoBean waterPhotoBean = new UploadPhotoBean();
                    waterPhotoBean.setFile_path(mapTable.get(photoUrl));
                    attachBean.setWater_img(waterPhotoBean);
                }
                submitAttachBeans.add(attachBean);
            }
        }
        return submitAttachBeans;
    }

    /**
     * Counts uploads, not shown photos: the watermark count when it is above zero, otherwise the
     * source count. Example: 3 watermarks and 2 sources uploaded gives 3, and none of either gives
     * 0.
     */
    public int getPicsSize() {
        if (serviceWaterMarkUrl != null && serviceWaterMarkUrl.size() > 0) {
            return serviceWaterMarkUrl.size();
        } else if (serviceSrcUrl != null && serviceSrcUrl.size() > 0) {
            return serviceSrcUrl.size();
        }
        return 0;
    }

    /**
     * Returns the backing list itself, so changes the caller makes change this view's entries.
     */
    public List<String> getWaterPhotoUrls() {
        return waterPhotoUrls;
    }

    /**
     * Delegates to the adapter's count.
     */
    public int getUpLoadings() {
        return adapter.getUpLoadings();
    }

    /**
     * Routes clicks from the adapter's cells; each cell view carries its position under
     * R.id.tag_first.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.imageView) {
            int reTag = (int) v.getTag(R.id.tag_first);
            // A position equal to the number of watermark entries is the cell after the last
            // photo, the add cell. A set TakePhotoListener takes over from the selection dialog
            // there.
            if (waterPhotoUrls.size() < Integer.MAX_VALUE && waterPhotoUrls.size() == reTag) {
                if (takePhotoListener != null) {
                    takePhotoListener.takePhoto();
                } else {
                    //点击“+”选择图片时
                    showSelectDialog();
                }
            } else {
                List<PhotoQualityBean> imageUrls = new ArrayList<>();
                // When the map holds as many beans as there are entries, the viewer gets the
                // uploaded paths looked up by entry; otherwise it gets the raw entries. Either way
                // it opens at the clicked position.
                if (waterPhotoUrls.size() == serviceWaterMarkUrl.size()) {
                    for (String url : waterPhotoUrls) {
                        PhotoQualityBean imageQuality = new PhotoQualityBean();
                        imageQuality.setPath_big(serviceWaterMarkUrl.get(url).getFile_path());
                        imageUrls.add(imageQuality);
                    }
                } else {
                    for (String url : waterPhotoUrls) {
                        PhotoQualityBean imageQuality = new PhotoQualityBean();
                        if (URLUtil.isNetworkUrl(url)) {
                            imageQuality.setPath_big(url);
                        } else {
                            imageQuality.setPath_big(url);
                        }
                        imageUrls.add(imageQuality);
                    }
                }
                PhotoPageActivity.startActivity(getContext(), imageUrls, reTag, false);
            }
        } else if (viewId == R.id.iv_delete) {
            // Removes the same position from both lists, both maps and the adapter, so the pair
            // stays aligned. The listener is told first, with both entries, only when the position
            // is inside both the watermark list and the map.
            int reTag = (int) v.getTag(R.id.tag_first);
            if (reTag < waterPhotoUrls.size() && reTag < serviceWaterMarkUrl.size()) {
                if (deletePhotoListener != null) {
                    deletePhotoListener.deletePhoto(srcPhotoUrls.get(reTag), waterPhotoUrls.get(reTag));
                }
            }
            serviceWaterMarkUrl.remove(waterPhotoUrls.get(reTag));
            if (reTag < waterPhotoUrls.size()) {
                adapter.deletePhoto(waterPhotoUrls.get(reTag));
                waterPhotoUrls.remove(reTag);
            }
            serviceSrcUrl.remove(srcPhotoUrls.get(reTag));
            adapter.deletePhoto(srcPhotoUrls.get(reTag));
            srcPhotoUrls.remove(reTag);
            adapter.notifyDataSetChanged();
        } else if (viewId == R.id.iv_up_fail) {
            int reTag = (int) v.getTag(R.id.tag_first);
            // Retries a failed photo from the start: the adapter resets the cell, and the
            // watermark is compressed and uploaded again on the calling thread, followed by the
            // source if it differs.
            adapter.reload(srcPhotoUrls.get(reTag));
            compressWithLsWaterPath(waterPhotoUrls.get(reTag), srcPhotoUrls.get(reTag));
        }
    }

    public void setAddPic(boolean addPic) {
        isAddPic = addPic;
    }

    /**
     * Accepts one photo only while isAddPic is true and clears the flag, so a repeated delivery of
     * the same result is dropped. A network watermark URL is ignored and leaves the flag set. The
     * pair is appended, shown, then compressed and uploaded on the calling thread.
     */
    public void setPhoto(String srcUrl, String waterUrl) {
        if (!isAddPic) {
            return;
        }
        if (URLUtil.isNetworkUrl(waterUrl)) {
            return;
        }
        isAddPic = false;
        waterPhotoUrls.add(waterUrl);
        srcPhotoUrls.add(srcUrl);
        adapter.notifyDataSetChanged();
        compressWithLsWaterPath(waterUrl, srcUrl);
    }

    /**
     * Replaces the entries with the given pairs, index for index; waterUrls needs at least as many
     * items as srcUrls. A pair whose source was already uploaded keeps its source and watermark
     * beans, and every other pair is queued for compression and upload on a background thread.
     * Example: with A uploaded before, [A, B] keeps A's beans and uploads only B.
     */
    public void setPhotoList(List<String> srcUrls, List<String> waterUrls) {
        waterPhotoUrls.clear();
        srcPhotoUrls.clear();
        Map<String, UploadPhotoBean> cacheSrcMap = new LinkedHashMap<>();
        Map<String, UploadPhotoBean> cacheMap = new LinkedHashMap<>();
        cacheSrcMap.putAll(serviceSrcUrl);
        cacheMap.putAll(serviceWaterMarkUrl);
        serviceSrcUrl.clear();
        serviceWaterMarkUrl.clear();
        List<PicPathBean> picPathBeanList = new ArrayList<>();
        for (int i = 0; i < srcUrls.size(); i++) {
            waterPhotoUrls.add(waterUrls.get(i));
            srcPhotoUrls.add(srcUrls.get(i));
            if (cacheSrcMap.containsKey(srcUrls.get(i))) {
                serviceSrcUrl.put(srcUrls.get(i), cacheSrcMap.get(srcUrls.get(i)));
                serviceWaterMarkUrl.put(waterUrls.get(i), cacheMap.get(waterUrls.get(i)));
            } else {
                PicPathBean picPathBean = new PicPathBean();
                picPathBean.setSrc_path(srcUrls.get(i));
                picPathBean.setWater_path(waterUrls.get(i));
                picPathBeanList.add(picPathBean);
            }
        }
        compressWithLsWaterPathList(picPathBeanList);
        adapter.notifyDataSetChanged();
    }

    /*
     *拍照获取的位置； 选择相册的返回
     * */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a result only while isAddPic is true, then clears it, so the same flag gates
        // camera, picker and offline album results.
        if (!isAddPic) {
            return;
        }
        isAddPic = false;
        //选择相册或者离线相册
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (photos != null) {
                List<PicPathBean> picPathBeanList = new ArrayList<>();
                for (String photoPath : photos) {
                    // A picked photo that is already listed is skipped. An album photo gets the
                    // same path as source and watermark, so it uploads once.
                    if (!waterPhotoUrls.contains(photoPath)) {
                        waterPhotoUrls.add(photoPath);
                        srcPhotoUrls.add(photoPath);

                        PicPathBean picPathBean = new PicPathBean();
                        picPathBean.setSrc_path(photoPath);
                        picPathBean.setWater_path(photoPath);
                        picPathBeanList.add(picPathBean);
                    }
                }
                compressWithLsWaterPathList(picPathBeanList);
                adapter.notifyDataSetChanged();
            }
        }
        //选择标准化水印页面返回
        if (requestCode == Constants.OFFLINE_REQUEST_CODE && data != null) {
            // The offline album returns its pairs as a JSON list under SELECTED_PHOTOS. They are
            // appended without a duplicate check and uploaded on a background thread.
            String photoJson = data.getStringExtra("SELECTED_PHOTOS");
            List<PicPathBean> picPathBeans = JsonConverter.parseListFromJsonString(photoJson, PicPathBean.class);
            if (picPathBeans != null && picPathBeans.size() > 0) {
                for (PicPathBean picPathBean : picPathBeans) {
                    waterPhotoUrls.add(picPathBean.getWater_path());
                    srcPhotoUrls.add(picPathBean.getSrc_path());
                }
                compressWithLsWaterPathList(picPathBeans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the larger of the two list lengths.
     */
    public int getPhotoSize() {
        return srcPhotoUrls.size() > waterPhotoUrls.size() ? srcPhotoUrls.size() : waterPhotoUrls.size();
    }

    /**
     * 获取选择封面弹框
     */
    private void showSelectDialog() {
        // Both the direct picker and the dialog's album option preselect the local entries outside
        // the app's own files folder and allow any number of picks. isAddPic is raised after the
        // picker starts so its result is accepted. The context has to be an Activity here, and an
        // AppCompatActivity for the dialog.
        if (getPhotoType == 2) {
            ArrayList<String> currentPaths = new ArrayList<>();
            String parentPath = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
            for (int i = 0; i < waterPhotoUrls.size(); i++) {
                if (!URLUtil.isNetworkUrl(waterPhotoUrls.get(i)) && !waterPhotoUrls.get(i).contains(parentPath)) {
                    currentPaths.add(waterPhotoUrls.get(i));
                }
            }
            PhotoPicker.builder().setPhotoCount(Integer.MAX_VALUE).setShowCamera(false).setPreviewEnabled(false).setShowGif(true).setSelected(currentPaths).start((Activity) mContext);
            isAddPic = true;
        } else {
            // The dialog reports the user's choice. Camera goes through the permission check,
            // album and offline album start their pickers and raise isAddPic, and dismissal clears
            // it.
            selectCoverFragment = SelectDialogFragment.newIntance();
            selectCoverFragment.setGroupType(getPhotoType);
            selectCoverFragment.setOnSelectedCover(new OnSelectPicTypeLisntener() {
                @Override
                public void onCamera() {
                    //拍照
                    checkPermission();
                }

                @Override
                public void onAlbum() {
                    //相册
                    ArrayList<String> currentPaths = new ArrayList<>();
                    String parentPath = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
                    for (int i = 0; i < waterPhotoUrls.size(); i++) {
                        if (!URLUtil.isNetworkUrl(waterPhotoUrls.get(i)) && !waterPhotoUrls.get(i).contains(parentPath)) {
                            currentPaths.add(waterPhotoUrls.get(i));
                        }
                    }
                    PhotoPicker.builder().setPhotoCount(Integer.MAX_VALUE).setShowCamera(false).setPreviewEnabled(false).setShowGif(true).setSelected(currentPaths).start((Activity) mContext);
                    isAddPic = true;
                }

                @Override
                public void onDimiss() {
                    //返回页面
                    isAddPic = false;
                }

                @Override
                public void onOffline() {
                    AlbumSimpleUISelectActivity.startActivity(mContext, 2);
                    isAddPic = true;
                }
            });
            AppCompatActivity activity = (AppCompatActivity) getContext();
            selectCoverFragment.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Runs the compress-and-upload step for each pair, one after another, on a new thread; the
     * upload callbacks then record the results.
     */
    public void compressWithLsWaterPathList(final List<PicPathBean> picPathBeanList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PicPathBean picPathBean : picPathBeanList) {
                    compressWithLsWaterPath(picPathBean.getWater_path(), picPathBean.getSrc_path());
                }
            }
        }).start();
    }

    /*
     * 压缩方法
     * */
    public void compressWithLsWaterPath(String url, String picUrl) {
        // Compresses the watermark file at url and uploads it, with picUrl as the source it
        // belongs to. Network URLs and missing files are skipped without marking the cell failed,
        // and GIFs are uploaded uncompressed.
        if (URLUtil.isNetworkUrl(url)) {
            return;
        }
        File picFile = new File(url);
        if (!picFile.exists()) {
            return;
        }
        if (url.endsWith(".gif")) {
            uploadWaterImg(url, url, picUrl);
        } else {
            // The compressed copy is what gets uploaded; the map keys still use the original path.
            File outputFileDir = CompressHelper.getDefault(mContext)
                    .compressToFile(picFile);
            uploadWaterImg(outputFileDir.getAbsolutePath(), url, picUrl);
        }
    }

    /**
     * 压缩后上传水印图片
     * @param outPath   文件路径
     * @param waterPath 水印路径
     * @param localUrl  本地照片地址
     */
    private void uploadWaterImg(String outPath, final String waterPath, final String localUrl) {
        // Records the source-to-watermark pair first, so getAllSelectList can report the watermark
        // of a photo that is still uploading.
        mapTable.put(localUrl, waterPath);
        UpLoadPhotoService upLoadPhotoService = new UpLoadPhotoService(mContext, outPath, new UpLoadPhotoService.UploadListener() {
            @Override
            public void onProRate(int NowProgress) {

            }

            @Override
            public void onComplete(UploadPhotoBean uploadPhotoBean) {
                // A photo deleted while it was uploading stays deleted.
                if (!waterPhotoUrls.contains(waterPath)) {
                    return;
                }
                // Stored before the branch, so getWaterPicsList sees the watermark even while the
                // source is still uploading.
                serviceWaterMarkUrl.put(waterPath, uploadPhotoBean);
                // Example: an album photo whose source and watermark are both p gets one upload,
                // stored under p in both maps, and its cell is marked done. A camera photo with
                // two different files stores the watermark bean now and only then compresses and
                // uploads the source, so its cell is marked done after the second upload.
                if (waterPath.equals(localUrl)) {
                    if (loadSuccess != null) {
                        loadSuccess.loadSuccess();
                    }
                    serviceSrcUrl.put(waterPath, uploadPhotoBean);
                    adapter.uploadSuccess(waterPath);
                } else {
                    //判断水印图是否一样，上传
                    compressWithLs(localUrl);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // The failure shows on the source's cell, whose retry button reruns the watermark
                // upload.
                adapter.uploadFail(localUrl);
                ToastView.showAutoDismiss(mContext, errorMsg);
            }
        });
    }

    /**
     * Uploads the source after its watermark, with the same skips: network URLs and missing files
     * do nothing, and GIFs go up uncompressed.
     */
    public void compressWithLs(String url) {
        if (URLUtil.isNetworkUrl(url)) {
            return;
        }
        File picFile = new File(url);
        if (!picFile.exists()) {
            return;
        }


        if (url.endsWith(".gif")) {
            uploadImg(url, url);

        } else {
            File outputFileDir = CompressHelper.getDefault(mContext)
                    .compressToFile(picFile);
            uploadImg(outputFileDir.getAbsolutePath(), url);
        }
    }

    private void uploadImg(String outPath, final String url) {
        UpLoadPhotoService upLoadPhotoService = new UpLoadPhotoService(mContext, outPath, new UpLoadPhotoService.UploadListener() {
            @Override
            public void onProRate(int NowProgress) {

            }

            @Override
            public void onComplete(UploadPhotoBean uploadPhotoBean) {
                // A source deleted during its upload is not recorded.
                if (!srcPhotoUrls.contains(url)) {
                    return;
                }
                if (loadSuccess != null) {
                    loadSuccess.loadSuccess();
                }
                adapter.uploadSuccess(url);
                // From this put on, the source counts as uploaded for getSrcPicsList and the
                // attachment getters.
                serviceSrcUrl.put(url, uploadPhotoBean);
            }

            @Override
            public void onFail(String errorMsg) {
                adapter.uploadFail(url);
                ToastView.showAutoDismiss(mContext, errorMsg);
            }
        });
    }

    /**
     * On API levels below 23, a missing permission leads to neither a request nor the camera.
     */
    private void checkPermission() {
        // The camera opens only when both camera and storage permissions are granted. Otherwise
        // the missing ones are asked for in one request.
        if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (Build.VERSION.SDK_INT >= 23) {
            // If the camera permission is missing, the camera and both storage permissions are
            // asked for under the camera code. If only write storage is missing, storage alone is
            // asked for under REQUEST_EXTERNAL_STORAGE_CODE.
            int hasWriteContactsPermission = mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA,
                    mContext.getPackageName());
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, READ_CONTACT_PERMISSION_REQUEST_CODE);
                return;
            }
            hasWriteContactsPermission = mContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    mContext.getPackageName());
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
            }
        }
    }

    /**
     * The camera code opens the camera once camera and write storage, its first two permissions,
     * are granted; code 38 once its first permission is granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 监测权限
        if (requestCode == READ_CONTACT_PERMISSION_REQUEST_CODE) {
            // Views get no permission callback from the framework, so the host Activity has to
            // pass its result here. Fewer than two results, or a denial of either of the first
            // two, shows a toast instead.
            if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastView.showAutoDismiss(mContext, "请去设置打开相机权限");
            } else {
                openCamera();
            }
        } else if (requestCode == Constants.REQUEST_EXTERNAL_STORAGE_CODE) {
            // An empty result counts as denied.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastView.showAutoDismiss(mContext, "请去设置打开存储权限");
            } else {
                openCamera();
            }
        }
    }

    /**
     * Raises isAddPic so that a photo passed to setPhoto afterwards is accepted, and hands the
     * camera screen the catalog set through setCatalog.
     */
    public void openCamera() {
        isAddPic = true;
        StandardWaterCameraActivity.startActivity(mContext, catalog, true);
    }

    public void setGetPhotoType(int getPhotoType) {
        this.getPhotoType = getPhotoType;
    }

    /**
     * A list with exactly one type selects it; none or several fall back to 0, which shows the
     * selection dialog.
     */
    public void setInspectPhoto(List<Integer> photos) {
        if (photos == null || photos.size() == 0) {
            getPhotoType = 0;
        } else if (photos.size() == 1) {
            getPhotoType = photos.get(0);
        } else {
            getPhotoType = 0;
        }
    }

    public boolean getIsAddPic() {
        return isAddPic;
    }

    public void setIsAddPic(boolean isAddPic) {
        this.isAddPic = isAddPic;
    }

    public void setLoadSuccess(LoadSuccess loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setDeletePhotoListener(DeletePhotoListener deletePhotoListener) {
        this.deletePhotoListener = deletePhotoListener;
    }

    public void setMaximage(int maximage) {
        adapter.setMaximage(maximage);
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setAutoCleanPic(boolean autoCleanPic) {
        this.autoCleanPic = autoCleanPic;
    }

    /**
     * Told of a deleted pair before its removal, with the source and watermark entry strings.
     */
    public interface DeletePhotoListener {
        void deletePhoto(String srcPhotoUrl, String waterPhotoUrl);
    }

    /**
     * Fired each time a source upload is recorded, including for photos whose source is also their
     * watermark.
     */
    public interface LoadSuccess {
        void loadSuccess();
    }

    /**
     * When set, it replaces the selection dialog for taps on the add cell.
     */
    public interface TakePhotoListener {
        void takePhoto();
    }
}
