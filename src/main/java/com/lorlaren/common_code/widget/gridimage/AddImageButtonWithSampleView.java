/*
 * Shows a grid of sample-image slots and lets the user attach one photo per slot from the camera,
 * a photo picker or an offline album, then compresses and uploads it. Each slot is keyed by its
 * sample image id. attachPathSamllMaps and attachPathBigMaps map that id to a small (source) path
 * and a big (watermarked) path, and serviceSrcUrl and serviceWaterMarkUrl map those paths to
 * upload results, so lookups go from id to path to result. A slot click records the target slot,
 * and the host Activity must forward permission and activity results to this view. Those results
 * store the paths and start compressWithLsWaterPath, which uploads the big image and then the
 * small one when they differ. getSumitList and getAllSelectList read the maps back into submit
 * beans, and the setSourceData and setSubmit methods fill the maps from earlier data.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.utils.imageCompression.CompressHelper;
import com.raltetor.base.common.utils.imageCompression.FileUtil;
import com.raltetor.base.common.widget.NoScrollGridView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.AlbumSimpleUISelectActivity;
import com.lorlaren.common_code.album.PhotoPicker;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.bean.PicPathBean;
import com.lorlaren.common_code.bean.SubmitAttachBean;
import com.lorlaren.common_code.bean.SubmitInspctBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.callback.OnSelectPicTypeLisntener;
import com.lorlaren.common_code.callback.OnWaterCameraBackEvent;
import com.lorlaren.common_code.pages.demo.PhotoViewShowActivity;
import com.lorlaren.common_code.pages.demo.SampleGraphActivity;
import com.lorlaren.common_code.pages.watermark.StandardWaterCameraActivity;
import com.lorlaren.common_code.service.UpLoadPhotoService;
import com.lorlaren.common_code.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddImageButtonWithSampleView extends LinearLayout {

    /**
     * Request code for the combined camera and storage request in checkPermission;
     * onRequestPermissionsResult matches on it. 0x4f is 79.
     */
    public static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 0x4f;
    private AddImageGridWithSampleAdapter addImageGridWithSampleAdapter;
    /**
     * The list last passed to setSourceData; deleting a photo clears origin_img on its matching
     * entries here. It stays null until setSourceData is called.
     */
    private List<AttachListBean> sourceAttachListBeanList;

    /**
     * 2 makes showSelectDialog open the photo picker directly; any other value opens the choice
     * dialog with this value as its group type.
     */
    private int getPhotoType = 0;

    private Context mContext;

    /**
     * Id of the slot that the next picked or captured photo belongs to. It is set on every grid
     * click and used as the key by setActivityResult and setPhoto.
     */
    private int currentDemoPhotoId = 0;

    /**
     * Upload results keyed by big (watermark) path, not by slot id. Read them through
     * attachPathBigMaps.
     */
    private Map<String, UploadPhotoBean> serviceWaterMarkUrl = new LinkedHashMap<>();
    /**
     * Upload results keyed by small (source) path. The same map instance is handed to the adapter
     * in init, so the adapter sees every put and remove made here.
     */
    private Map<String, UploadPhotoBean> serviceSrcUrl = new LinkedHashMap<>();
    /**
     * Slot id to small path. Network entries carry a "!m" suffix, and the serviceSrcUrl entry uses
     * the same suffixed string so the two maps still line up.
     */
    private LinkedHashMap<Integer, String> attachPathSamllMaps = new LinkedHashMap<>();
    private LinkedHashMap<Integer, String> attachPathBigMaps = new LinkedHashMap<>();


    /**
     * When true, onDetachedFromWindow deletes the local photo files this view recorded.
     */
    private boolean autoCleanPic =true;
    private boolean canTakePhoto=true;



    /**
     * Fired when the watermark camera returns, and clears the flag so a later activity result is
     * not taken as a new photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnWaterCameraBackEvent(OnWaterCameraBackEvent evt) {
        isAddPic = false;
    }

    /**
     * Unregisters the subscriber added in init. Cleanup runs after that, so no camera event can
     * arrive while files are being deleted.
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
     * Deletes only local files under the app's external files subfolder, skipping anything under
     * its "temp" child. Network paths never contain this folder, so they are left alone. The maps
     * themselves are not changed.
     */
    public void cleanLocalPic(){
        // The folder name is the device data directory's path, taken as a subfolder of the
        // app-specific external files directory.
        String absolutePath = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
        String tempPath = absolutePath+File.separator+"temp";

        // A path that appears in both maps, as happens after a picker selection, is passed to
        // deleteFiles once per map.
        for (int key : attachPathSamllMaps.keySet()) {
            if (attachPathSamllMaps.get(key).contains(absolutePath) && !attachPathSamllMaps.get(key).contains(tempPath)) {
                FileUtil.deleteFiles(attachPathSamllMaps.get(key));
            }
        }
        for (int key : attachPathBigMaps.keySet()) {
            if (attachPathBigMaps.get(key).contains(absolutePath) && !attachPathBigMaps.get(key).contains(tempPath)) {
                FileUtil.deleteFiles(attachPathBigMaps.get(key));
            }
        }
    }

    public AddImageButtonWithSampleView(Context context) {
        this(context, null);
    }

    public AddImageButtonWithSampleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Registering here means each constructed view stays registered with EventBus until it is
     * detached from a window.
     */
    private void init(final Context context, AttributeSet attrs) {
        EventBus.getDefault().register(this);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.add_image_button, this);
        NoScrollGridView girdView = view.findViewById(R.id.grid_view);

        addImageGridWithSampleAdapter = new AddImageGridWithSampleAdapter(context);

        // The adapter shares this map by reference, so upload results stored later reach the grid
        // without being passed again.
        addImageGridWithSampleAdapter.setServiceSrcUrlMap(serviceSrcUrl);
        girdView.setAdapter(addImageGridWithSampleAdapter);

        addImageGridWithSampleAdapter.setOnItemChildClickListener(new AddImageGridWithSampleAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Each child click, whatever its target, first makes this slot the current one. A
                // later camera or picker result then lands on it. If the slot has none of the
                // three images, the previous id is kept.
                mAttachBean = addImageGridWithSampleAdapter.getItem(position);
                if (mAttachBean.getDemo_img() !=null) {
                    currentDemoPhotoId=mAttachBean.getDemo_img().getId();
                }else if (mAttachBean.getOrigin_img() !=null) {
                    currentDemoPhotoId=mAttachBean.getOrigin_img().getId();
                }else if (mAttachBean.getWater_img() !=null) {
                    currentDemoPhotoId=mAttachBean.getWater_img().getId();
                }

                // The delete, sample, retry and viewer branches all key on the sample image's id,
                // whatever image chose currentDemoPhotoId above.
                ImgBean imgBean = mAttachBean.getDemo_img();//demo图
                int viewId = view.getId();
                if (viewId == R.id.imageView) {
                    // 点击图片看大图
                    if (canTakePhoto) {
                        // Equal sizes and an upload result for this big path give the viewer the
                        // server file path. Otherwise it gets the big path itself.
                        if (attachPathBigMaps.size() == serviceWaterMarkUrl.size()
                                && serviceWaterMarkUrl.get(attachPathBigMaps.get(imgBean.getId())) != null) {

                            // Example: if the big path for id 7 is P and uploading P gave a result
                            // with file path S, the viewer opens S.
                            UploadPhotoBean themePhoto = serviceWaterMarkUrl.get(attachPathBigMaps.get(imgBean.getId()));
                            String originImg = themePhoto.getFile_path();

                            PhotoViewShowActivity.startActivity(context, imgBean, originImg, "jump_upload");
                        } else {
                            String smallImg = attachPathBigMaps.get(imgBean.getId());
                            PhotoViewShowActivity.startActivity(context, imgBean, smallImg, "jump_upload");
                        }
                    }else{
                        // 查看模式
                        if (attachPathBigMaps.size() == serviceWaterMarkUrl.size()
                                && serviceWaterMarkUrl.get(attachPathBigMaps.get(imgBean.getId())) != null) {

                            UploadPhotoBean themePhoto = serviceWaterMarkUrl.get(attachPathBigMaps.get(imgBean.getId()));
                            String originImg = themePhoto.getFile_path();

                            PhotoViewShowActivity.startActivity(context, imgBean, originImg, "sample_look");
                        } else {
                            String smallImg = attachPathBigMaps.get(imgBean.getId());
                            PhotoViewShowActivity.startActivity(context, imgBean, smallImg, "sample_look");
                        }
                    }
                } else if (viewId == R.id.iv_delete) {
                    // 删除主题图片
                    addImageGridWithSampleAdapter.deletePhoto(imgBean.getId());
                    // The upload results are removed before the path entries, because their keys
                    // are read from the path maps. Reversing the order would leave the results
                    // behind.
                    serviceSrcUrl.remove(attachPathSamllMaps.get(imgBean.getId()));
                    serviceWaterMarkUrl.remove(attachPathBigMaps.get(imgBean.getId()));
                    attachPathBigMaps.remove(imgBean.getId());
                    attachPathSamllMaps.remove(imgBean.getId());
                    // Clearing origin_img on the source entries stops the removed photo from
                    // coming back through that list.
                    addImageGridWithSampleAdapter.notifyDataSetChanged();

                    // 删除参考图片
                    for (AttachListBean attachListBean : sourceAttachListBeanList) {
                        if (attachListBean !=null){
                            ImgBean attachDemoImg = attachListBean.getDemo_img();
                            if (attachDemoImg !=null && attachDemoImg.getId() == imgBean.getId()) {
                                attachListBean.setOrigin_img(null);
                            }
                        }
                    }
                } else if (viewId == R.id.tv_sample_text) {
                    // The sample-image screen opens in upload mode or in read-only mode, following
                    // canTakePhoto.
                    if (canTakePhoto) {
                        SampleGraphActivity.startActivity(context, imgBean, "jump_upload");
                    }else{
                        SampleGraphActivity.startActivity(context, imgBean, "sample_look");
                    }
                } else if (viewId == R.id.ll_upload_picture) {
                    showSelectDialog();
                } else if (viewId == R.id.iv_up_fail) {
                    // 重新上传图片
                    addImageGridWithSampleAdapter.reload(currentDemoPhotoId);
                    // The retry uses the paths stored for this slot but reports progress under
                    // currentDemoPhotoId, which this click has just set.
                    compressWithLsWaterPath(attachPathBigMaps.get(imgBean.getId()), attachPathSamllMaps.get(imgBean.getId()), currentDemoPhotoId);
                }
            }
        });

    }

    /**
     * Builds submit beans from upload results only. origin_img is null for a slot whose small path
     * has no upload result yet.
     */
    public List<SubmitAttachBean> getSumitList() {
        List<SubmitAttachBean> submitAttachBeanList = new ArrayList<>();

        for (AttachListBean attachListBean : addImageGridWithSampleAdapter.getData()) {
            ImgBean dImgBean = attachListBean.getDemo_img();
            // A slot without a sample image ends the whole loop, not only that slot, so any slots
            // after it are left out.
            if (dImgBean ==null ){
                break;
            }
            SubmitAttachBean submitAttachBean = new SubmitAttachBean();
            if (dImgBean.getId() > 0) {
                submitAttachBean.setDemo_img(dImgBean.getId());
            }
            submitAttachBean.setOrigin_img(serviceSrcUrl.get(attachPathSamllMaps.get(dImgBean.getId())));
            // A watermark image is sent only when its big path differs from the small path. A
            // picker photo stores the same path in both, so it gets no watermark entry.
            if (!TextUtils.isEmpty(attachPathBigMaps.get(dImgBean.getId())) &&
                    !attachPathBigMaps.get(dImgBean.getId()).equals(attachPathSamllMaps.get(dImgBean.getId()))) {
                submitAttachBean.setWater_img(serviceWaterMarkUrl.get(attachPathBigMaps.get(dImgBean.getId())));
            }
            // Slots with no small path, meaning no photo attached, are not added to the list.
            if (!TextUtils.isEmpty(attachPathSamllMaps.get(dImgBean.getId()))) {
                submitAttachBeanList.add(submitAttachBean);
            }
        }
        return submitAttachBeanList;
    }

    /**
     * Same walk as getSumitList, but a photo that has not been uploaded still appears, wrapped in
     * a bean whose file path is the local path.
     */
    public List<SubmitAttachBean> getAllSelectList() {
        List<SubmitAttachBean> submitAttachBeanList = new ArrayList<>();

        for (AttachListBean attachListBean : addImageGridWithSampleAdapter.getData()) {
            ImgBean dImgBean = attachListBean.getDemo_img();
            if (dImgBean ==null ){
                break;
            }
            SubmitAttachBean submitAttachBean = new SubmitAttachBean();
            if (dImgBean.getId() > 0) {
                submitAttachBean.setDemo_img(dImgBean.getId());
            }
            // Example: a slot with small path L and no upload result gets an origin bean with file
            // path L.
            if (serviceSrcUrl.get(attachPathSamllMaps.get(dImgBean.getId())) !=null) {
                submitAttachBean.setOrigin_img(serviceSrcUrl.get(attachPathSamllMaps.get(dImgBean.getId())));
            }else{
                UploadPhotoBean localOrigin = new UploadPhotoBean();
                localOrigin.setFile_path(attachPathSamllMaps.get(dImgBean.getId()));
                submitAttachBean.setOrigin_img(localOrigin);
            }
            // The watermark entry follows the same rule as in getSumitList: it needs a big path
            // that is not empty and not equal to the small path.
            if (!TextUtils.isEmpty(attachPathBigMaps.get(dImgBean.getId())) &&
                    !attachPathBigMaps.get(dImgBean.getId()).equals(attachPathSamllMaps.get(dImgBean.getId()))) {
                if (serviceWaterMarkUrl.get(attachPathBigMaps.get(dImgBean.getId())) !=null) {
                    submitAttachBean.setWater_img(serviceWaterMarkUrl.get(attachPathBigMaps.get(dImgBean.getId())));
                }else{
                    UploadPhotoBean localWaterImg = new UploadPhotoBean();
                    localWaterImg.setFile_path(attachPathBigMaps.get(dImgBean.getId()));
                    submitAttachBean.setWater_img(localWaterImg);
                }
            }
            if (!TextUtils.isEmpty(attachPathSamllMaps.get(dImgBean.getId()))) {
                submitAttachBeanList.add(submitAttachBean);
            }
        }
        return submitAttachBeanList;
    }

    /**
     * Overwritten by setInspectPhoto, so whichever of the two is called last sets the value.
     */
    public void setGetPhotoType(int type) {
        getPhotoType = type;
    }

    /**
     * The adapter is refreshed here so delete icons update at once; setHideUploadPhoto does not
     * refresh it.
     */
    public void setCanDelete(boolean canDelete) {
        addImageGridWithSampleAdapter.setCanDelete(canDelete);
        addImageGridWithSampleAdapter.notifyDataSetChanged();
    }

    /**
     * Only changes the mode that image and sample clicks pass to the viewer screens. It does not
     * block the upload entry.
     */
    public void setCanTakePhoto(boolean canTakePhoto) {
        this.canTakePhoto =canTakePhoto;
    }

    public void setHideUploadPhoto(boolean hideUploadPhoto) {
        addImageGridWithSampleAdapter.setHideUploadPhoto(hideUploadPhoto);
    }

    /**
     * 网络已有水印图片
     *
     * @param demoImgId
     * @param waterImg
     */
    private void setWaterNetPic(int demoImgId, UploadPhotoBean waterImg) {
        // The path key gets a "!l" suffix and the stored bean keeps the unsuffixed path. Example:
        // water path W gives key "W!l", and a bean whose file path is W.
        UploadPhotoBean netBeforeUploadFlie = new UploadPhotoBean();
        attachPathBigMaps.put(demoImgId, waterImg.getFile_path() + "!l");
        netBeforeUploadFlie.setFile_path(waterImg.getFile_path());
        netBeforeUploadFlie.setFile_name(waterImg.getFile_name());
        netBeforeUploadFlie.setFile_width(waterImg.getFile_width());
        netBeforeUploadFlie.setFile_height(waterImg.getFile_height());
        serviceWaterMarkUrl.put(waterImg.getFile_path() + "!l", netBeforeUploadFlie);
    }

    /**
     * 网络已有图片
     */
    private void setSrcNetPic(int demoImgId, UploadPhotoBean srcImg, UploadPhotoBean waterImg) {
        // The slot is marked uploaded at once because the image is already on the server. With no
        // watermark image, the big path falls back to the source path with "!l", so the viewer
        // still has something to show.
        UploadPhotoBean netBeforeUploadFlie = new UploadPhotoBean();
        addImageGridWithSampleAdapter.uploadSuccess(demoImgId);
        attachPathSamllMaps.put(demoImgId, srcImg.getFile_path() + "!m");
        netBeforeUploadFlie.setFile_path(srcImg.getFile_path());
        netBeforeUploadFlie.setFile_name(srcImg.getFile_name());
        netBeforeUploadFlie.setFile_width(srcImg.getFile_width());
        netBeforeUploadFlie.setFile_height(srcImg.getFile_height());
        serviceSrcUrl.put(srcImg.getFile_path() + "!m", netBeforeUploadFlie);
        if (waterImg == null) {
            attachPathBigMaps.put(demoImgId, srcImg.getFile_path() + "!l");
        }
    }

    /**
     * Fills the slot maps from a saved submission. A network origin is recorded as already
     * uploaded; a local origin is stored and uploaded again.
     */
    public void setSubmitAttachData(SubmitInspctBean submitInspctBean) {
        List<SubmitAttachBean> attachList = submitInspctBean.getAttach_list();

        for (SubmitAttachBean attach : attachList) {
            int demoImgId = attach.getDemo_img();//demo ID
            UploadPhotoBean originImg = attach.getOrigin_img();
            UploadPhotoBean waterImg = attach.getWater_img();

            // Id 0 means no sample slot, and such entries are skipped.
            if (demoImgId != 0) {
                if (originImg != null) {
                    if (URLUtil.isNetworkUrl(originImg.getFile_path())) {
                        setSrcNetPic(demoImgId, originImg, waterImg);
                    } else {

                        String smallPath = originImg.getFile_path();
                        String bigPath;

                        // The big path is the watermark path when there is one. Otherwise it is
                        // the origin path, so small and big match and the upload takes the
                        // single-image path.
                        if (waterImg != null && !TextUtils.isEmpty(waterImg.getFile_path())) {
                            bigPath = waterImg.getFile_path();
                        } else {
                            bigPath = originImg.getFile_path();
                        }

                        attachPathSamllMaps.put(demoImgId, smallPath);
                        attachPathBigMaps.put(demoImgId, bigPath);

                        addImageGridWithSampleAdapter.notifyDataSetChanged();

                        // Uploads run asynchronously; the slot stays pending until the listener
                        // marks it.
                        compressWithLsWaterPath(bigPath, smallPath, demoImgId);

                    }
                }

                // Runs after the origin step, so a network watermark replaces any big-path
                // fallback written by setSrcNetPic.
                if (waterImg != null) {
                    if (URLUtil.isNetworkUrl(waterImg.getFile_path())) {
                        setWaterNetPic(demoImgId, waterImg);
                    }
                }
            }
        }
    }


    /**
     * Same filling as setSubmitAttachData, but from a bare list. A null list is ignored.
     */
    public void setSubmitDynamicData(List<SubmitAttachBean> submitAttachBeanList) {
        if (submitAttachBeanList ==null){
            return;
        }
        for (SubmitAttachBean attach : submitAttachBeanList) {
            int demoImgId = attach.getDemo_img();//demo ID
            UploadPhotoBean originImg = attach.getOrigin_img();
            UploadPhotoBean waterImg = attach.getWater_img();

            if (demoImgId != 0) {
                if (originImg != null) {
                    if (URLUtil.isNetworkUrl(originImg.getFile_path())) {
                        setSrcNetPic(demoImgId, originImg, waterImg);
                    } else {

                        String smallPath = originImg.getFile_path();
                        String bigPath;

                        if (waterImg != null && !TextUtils.isEmpty(waterImg.getFile_path())) {
                            bigPath = waterImg.getFile_path();
                        } else {
                            bigPath = originImg.getFile_path();
                        }

                        attachPathSamllMaps.put(demoImgId, smallPath);
                        attachPathBigMaps.put(demoImgId, bigPath);

                        addImageGridWithSampleAdapter.notifyDataSetChanged();

                        compressWithLsWaterPath(bigPath, smallPath, demoImgId);

                    }
                }

                if (waterImg != null) {
                    if (URLUtil.isNetworkUrl(waterImg.getFile_path())) {
                        setWaterNetPic(demoImgId, waterImg);
                    }
                }
            }
        }
    }

    /**
     * 设置数据结构
     *
     * @param sourceList
     */
    public void setSourceData(List<AttachListBean> sourceList) {
        // The maps are not cleared first, so entries from earlier calls stay unless a slot id is
        // written again.
        sourceAttachListBeanList = sourceList;
        addImageGridWithSampleAdapter.setNewData(sourceList);

        if (sourceList !=null) {
            for (AttachListBean attachListBean : sourceList) {

                ImgBean demoImg = attachListBean.getDemo_img();
                ImgBean srcImgBean = attachListBean.getOrigin_img();
                ImgBean waterImgBean = attachListBean.getWater_img();
                if (demoImg != null) {

                    UploadPhotoBean netBeforeUploadFlie = new UploadPhotoBean();
                    // Only a slot that has an origin image is marked uploaded and gets a small
                    // path. A slot with only a watermark image gets a big path but no small path,
                    // so the submit getters skip it.
                    if (srcImgBean != null) {
                        addImageGridWithSampleAdapter.uploadSuccess(demoImg.getId());
                        attachPathSamllMaps.put(demoImg.getId(), srcImgBean.getFile_path() + "!m");
                        netBeforeUploadFlie.setFile_path(srcImgBean.getFile_path());
                        netBeforeUploadFlie.setFile_name(srcImgBean.getFile_name());
                        netBeforeUploadFlie.setFile_width(srcImgBean.getFile_width());
                        netBeforeUploadFlie.setFile_height(srcImgBean.getFile_height());
                        serviceSrcUrl.put(srcImgBean.getFile_path() + "!m", netBeforeUploadFlie);

                        // Without a watermark image the big path falls back to the origin path.
                        // Example: origin path P gives small "P!m" and big "P!l".
                        if (waterImgBean == null) {
                            attachPathBigMaps.put(demoImg.getId(), srcImgBean.getFile_path() + "!l");
                        }
                    }

                    if (waterImgBean != null) {
                        // 水印图单独存放，不覆盖原图信息
                        netBeforeUploadFlie = new UploadPhotoBean();
                        // A separate bean is created so the watermark result does not overwrite
                        // the source result stored just above.
                        attachPathBigMaps.put(demoImg.getId(), waterImgBean.getFile_path() + "!l");
                        netBeforeUploadFlie.setFile_path(waterImgBean.getFile_path());
                        netBeforeUploadFlie.setFile_name(waterImgBean.getFile_name());
                        netBeforeUploadFlie.setFile_width(waterImgBean.getFile_width());
                        netBeforeUploadFlie.setFile_height(waterImgBean.getFile_height());
                        serviceWaterMarkUrl.put(waterImgBean.getFile_path() + "!l", netBeforeUploadFlie);

                    }
                }
            }
        }
        // Hands the small-path map to the adapter, by reference, after it has been filled.
        addImageGridWithSampleAdapter.setAttachContentMap(attachPathSamllMaps);
    }

    //region 相机相册调用


    public void showSelectDialog() {
        // 展示选择对话框

        if (getPhotoType == 2) {
            // Mode 51 is passed to the picker as is, and the result comes back through
            // setActivityResult. The context must be an Activity for this cast to work.
            PhotoPicker.builder()
                    .setMode(51)
                    .start((Activity) getContext());

            // Set after starting the picker, so setActivityResult accepts the coming result.
            isAddPic =true;
        } else {

            // The dialog is created again on each call, with the current photo type as its group
            // type.
            selectCoverFragment = SelectDialogFragment.newIntance();
            selectCoverFragment.setGroupType(getPhotoType);
            selectCoverFragment.setOnSelectedCover(new OnSelectPicTypeLisntener() {
                @Override
                public void onCamera() {
                    // The camera path waits for permissions first. The flag is set in openCamera,
                    // not here.
                    checkPermission();
                }

                @Override
                public void onAlbum() {
                    PhotoPicker.builder()
                            .setMode(51)
                            .start((Activity) getContext());

                    isAddPic=true;
                }

                @Override
                public void onDimiss() {
                    // Dismissing the dialog clears the flag, so a stray result is ignored.
                    isAddPic =false;
                }


                @Override
                public void onOffline() {
                    // The offline album result comes back under Constants.OFFLINE_REQUEST_CODE,
                    // which setActivityResult handles separately.
                    AlbumSimpleUISelectActivity.startActivity(mContext, 2, false);
                    isAddPic=true;
                }
            });
            // The dialog needs a support FragmentManager, so the view must sit inside an
            // AppCompatActivity.
            AppCompatActivity activity = (AppCompatActivity )getContext();
            selectCoverFragment.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * 检测权限
     */
    private void checkPermission() {
        // Both camera and storage must already be granted to open the camera directly. The
        // missing permissions are asked for in one request.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Before API 23 this branch asks for nothing and does not open the camera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If camera is missing, all three permissions are asked for together. Otherwise
                // only the storage ones are requested, under their own request code.
                if (mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, mContext.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, READ_CONTACT_PERMISSION_REQUEST_CODE);
                } else if (mContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                }
            }
        } else {
            // Reached only when camera and write storage are both already granted.
            openCamera();
        }
    }

    /**
     * Must be forwarded by the host Activity. For the camera code the first two results, camera
     * and write storage, are checked; for code 38 the first, the write-storage permission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == READ_CONTACT_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastView.showAutoDismiss(mContext, "请去设置打开相机权限");
            }
        } else if (requestCode == Constants.REQUEST_EXTERNAL_STORAGE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastView.showAutoDismiss(mContext, "请去设置打开存储权限");
            }
        }
    }

    // 打开相机
    public void openCamera() {
        // The flag is set even when no slot has been chosen, and then no camera starts.
        isAddPic =true;
        // mAttachBean is set by grid clicks, so the camera only opens after some slot has been
        // clicked.
        if (mAttachBean !=null){
            ImgBean dImgBean = mAttachBean.getDemo_img();
            if (dImgBean !=null){
                StandardWaterCameraActivity.startActivity(mContext, mAttachBean.getDemo_img(), "jump_camera",catalog);
            }
        }


    }

    /**
     * Gates setActivityResult and setPhoto, so only results that follow a selection started here
     * change the slot maps.
     */
    private boolean isAddPic;//是否添加图片
    /**
     * The slot whose child was last clicked.
     */
    private AttachListBean mAttachBean;//哪一项添加图片
    /**
     * Holds the choice dialog made by the last showSelectDialog call on the dialog path.
     */
    private SelectDialogFragment selectCoverFragment;

    /**
     * The host Activity must forward its activity results here. Each call clears the flag, so one
     * selection is taken at most once.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAddPic){
            return;
        }
        isAddPic =false;

        // 图片选择后返回
        List<String> photos = null;
        // Picker results under codes 233 and 666 carry plain paths. Only the first photo is used,
        // as both the small and the big path.
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {

                attachPathSamllMaps.put(currentDemoPhotoId, photos.get(0));
                attachPathBigMaps.put(currentDemoPhotoId, photos.get(0));

                // Equal paths make uploadWaterImg store the one result in both service maps and
                // mark the slot done.
                compressWithLsWaterPath(photos.get(0), photos.get(0), currentDemoPhotoId);
                addImageGridWithSampleAdapter.notifyDataSetChanged();
            }
        }

        // This branch checks only the request code and a non-null intent. The extra is a JSON list
        // of path pairs.
        if (requestCode == Constants.OFFLINE_REQUEST_CODE) {
            if (data != null) {
                List<PicPathBean> picPathBeans = JsonConverter.parseListFromJsonString(data.getStringExtra("SELECTED_PHOTOS"), PicPathBean.class);
                if (picPathBeans != null && picPathBeans.size() > 0) {
                    // An offline entry supplies separate source and watermark paths, so both
                    // images get uploaded, the watermark first.
                    attachPathSamllMaps.put(currentDemoPhotoId, picPathBeans.get(0).getSrc_path());
                    attachPathBigMaps.put(currentDemoPhotoId, picPathBeans.get(0).getWater_path());

                    compressWithLsWaterPath(picPathBeans.get(0).getWater_path(), picPathBeans.get(0).getSrc_path(), currentDemoPhotoId);
                    addImageGridWithSampleAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Camera results come in here. A network big path returns before the flag is cleared, so a
     * later result can still be taken.
     */
    public void setPhoto(String smallPath, String bigPath) {
        if (!isAddPic){
            return;
        }

        if (URLUtil.isNetworkUrl(bigPath)){
            return;
        }
        // The flag is cleared before the paths are stored, so a repeated call with the same result
        // is ignored.
        isAddPic = false;

        attachPathSamllMaps.put(currentDemoPhotoId, smallPath);
        attachPathBigMaps.put(currentDemoPhotoId, bigPath);
        addImageGridWithSampleAdapter.notifyDataSetChanged();
        compressWithLsWaterPath(bigPath, smallPath, currentDemoPhotoId);
    }


    /**
     * Uploads the big image first. When it differs from srcPath, the small one is uploaded after
     * the big one succeeds. An empty or network path, or a missing file, does nothing.
     */
    public void compressWithLsWaterPath(String waterPath, String srcPath, int index) {

        if (TextUtils.isEmpty(waterPath)) {
            return;
        }

        if (!URLUtil.isNetworkUrl(waterPath)) {
            File photoFile = new File(waterPath);
            // 文件判空
            if (!photoFile.exists())
                return;

            // GIFs are uploaded as they are. Other files are compressed to a new file, and the
            // result is still keyed by the original path.
            if (waterPath.endsWith(".gif")) {
                uploadWaterImg(waterPath, waterPath, srcPath, index);
            } else {
                //压缩文件
                photoFile = CompressHelper.getDefault(mContext).compressToFile(photoFile);
                uploadWaterImg(photoFile.getAbsolutePath(), waterPath, srcPath, index);
            }
        }


    }

    /**
     * photosPath is the file actually sent, which may be a compressed copy. waterPath and
     * smallPath are the keys the maps already use.
     */
    private void uploadWaterImg(String photosPath, final String waterPath, final String smallPath, final int index) {

        // 请求网络上传图片
        new UpLoadPhotoService(mContext, photosPath, new UpLoadPhotoService.UploadListener() {
            @Override
            public void onComplete(UploadPhotoBean uploadPhotoBean) {

                // The result is stored under the original big path, matching the key held in
                // attachPathBigMaps.
                serviceWaterMarkUrl.put(waterPath, uploadPhotoBean);
                // One image covers both roles. The same result is stored as the source result too,
                // so getSumitList finds it under the small path.
                if (waterPath.equals(smallPath)) {
                    // 调用加载成功回调
                    if (null != loadSuccess) {
                        loadSuccess.loadSuccess();
                    }

                    /**
                     * 需要同时 放入小图路径
                     */
                    serviceSrcUrl.put(waterPath, uploadPhotoBean);
                    addImageGridWithSampleAdapter.uploadSuccess(index);
                } else {
                    // The small upload starts only after the big one succeeds, so a failed big
                    // upload leaves both images unsent.
                    compressWithLs(smallPath, index);
                }
            }

            @Override
            public void onProRate(int pro) {
            }

            @Override
            public void onFail(String msg) {
                //失败，加返回按钮
                addImageGridWithSampleAdapter.uploadFail(index);
                // Each failure marks the slot failed and shows the service's message. The retry
                // icon then leads back to compressWithLsWaterPath.
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(mContext.getApplicationContext(), msg);
            }
        });
    }


    //endregion 相机相册调用

    public void compressWithLs(String path, int index) {
        // Same guards as compressWithLsWaterPath. An empty or network path, or a missing file,
        // returns without marking the slot.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (!URLUtil.isNetworkUrl(path)) {

            File photoFile = new File(path);
            // 文件判空
            if (!photoFile.exists())
                return;

            // GIFs skip compression. The upload is still keyed by the original path.
            if (path.endsWith(".gif")) {
                uploadImg(path, path, index);
            } else {
                //压缩文件
                photoFile = CompressHelper.getDefault(mContext).compressToFile(photoFile);

                uploadImg(photoFile.getAbsolutePath(), path, index);
            }
        }
    }

    /**
     * localUrl is the original small path, which is the key used in serviceSrcUrl.
     */
    private void uploadImg(String photosPath, final String localUrl, final int index) {
        // 请求网络上传图片
        new UpLoadPhotoService(mContext, photosPath, new UpLoadPhotoService.UploadListener() {
            @Override
            public void onComplete(UploadPhotoBean uploadPhotoBean) {

                // 调用加载成功回调
                if (null != loadSuccess) {
                    loadSuccess.loadSuccess();
                }

                // The slot is marked done here, before the result is stored; both run in the same
                // callback.
                addImageGridWithSampleAdapter.uploadSuccess(index);
                // Keyed by the original path, not the compressed copy, so lookups through
                // attachPathSamllMaps find it.
                serviceSrcUrl.put(localUrl, uploadPhotoBean);


            }

            @Override
            public void onProRate(int pro) {
            }

            @Override
            public void onFail(String msg) {

                //失败，加返回按钮
                addImageGridWithSampleAdapter.uploadFail(index);
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(mContext.getApplicationContext(), msg);
            }
        });
    }

    /**
     * Delegates to the adapter's upload count.
     */
    public int getUpLoadings() {
        return addImageGridWithSampleAdapter.getUpLoadings();
    }

    public List<AttachListBean> getDemoImgsList() {
        return addImageGridWithSampleAdapter.getData();
    }

    /**
     * Returns the live map itself, so changes made by the caller also change this view's state.
     */
    public LinkedHashMap<Integer, String> getAttachPathSamllMaps() {
        return attachPathSamllMaps;
    }

    /**
     * Called after each upload that completes a slot, from the single-image path and from the
     * small-image upload.
     */
    AddWaterMarkImageGridView.LoadSuccess loadSuccess;

    public void setLoadSuccess(AddWaterMarkImageGridView.LoadSuccess lossListen) {
        loadSuccess = lossListen;
    }

    public void notifyDataSetChanged() {
        addImageGridWithSampleAdapter.notifyDataSetChanged();
    }

    /**
     * Only a list of exactly one id sets the type. Example: [2] makes uploads open the picker
     * directly, while [2, 3] or an empty list gives 0.
     */
    public void setInspectPhoto(List<Integer> packageIdsList) {
        if (packageIdsList == null || packageIdsList.size() == 0)
            getPhotoType = 0;
        else if (packageIdsList.size() == 1)
            getPhotoType = packageIdsList.get(0);
        else
            getPhotoType = 0;
    }

    /**
     * Passed to the watermark camera each time openCamera launches it.
     */
    private String catalog;
    public void setCatalog(String catalog){
        this.catalog =catalog;
    }

    /**
     * Pass false to keep local photo files after the view is detached.
     */
    public void setAutoCleanPic(boolean autoClearLocalPic) {
        autoCleanPic =autoClearLocalPic;
    }

    public interface LoadSuccess {
        void loadSuccess();
    }

}
