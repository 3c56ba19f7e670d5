/*
 * A grid widget that shows a list of images, lets the user add more from the camera, a photo
 * picker or an offline album screen, and compresses and uploads each new local photo. Two
 * collections hold the state: photoUrls is the ordered list of grid keys, and serviceUrl maps a
 * key to its upload result once that upload has finished or the image arrived already uploaded.
 * Adding starts in onClick, goes through showSelectDialog, which sets isAddPic, and resumes when
 * the host forwards setActivityResult, setPhoto or onRequestPermissionsResult. Each new local path
 * then goes through compressWithLs to uploadImg, whose callback fills serviceUrl.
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
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.raltetor.base.common.utils.CameraUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.imageCompression.CompressHelper;
import com.raltetor.base.common.utils.imageCompression.FileUtil;
import com.raltetor.base.common.widget.NoScrollGridView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.AlbumSimpleUISelectActivity;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.PicPathBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.callback.OnSelectPicTypeLisntener;
import com.lorlaren.common_code.pages.watermark.StandardWaterCameraActivity;
import com.lorlaren.common_code.service.UpLoadPhotoService;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

public class AddImageGridLastButton extends LinearLayout implements View.OnClickListener {

    private View.OnClickListener listener;
    public NoScrollGridView grid_view;
    private AddImageGridLastButtonAdapter adapter;
    /**
     * Starts with no limit and is copied into the adapter; setMaximage updates both.
     */
    public int maximage = Integer.MAX_VALUE;

    /**
     * Grid keys in display order, so a grid position is an index here. Picked photos use their
     * local path; preloaded images use URL + protocol + net_number.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Insertion order is upload completion order, not grid order, so getPicsObj and getPicsList
     * reorder entries by their photoUrls index.
     */
    private Map<String, UploadPhotoBean> serviceUrl = new LinkedHashMap<>();
    private Context mContext;

    private String engineerStageId;
    private boolean autoCleanPic = true; //组件被移除时 自动清除本地图片

    public int groupType;//0:可选择相机或相册    1：只能通过相机    2：只能通过相册
    private Fragment fragment;

    LoadSuccess loadSuccess;
    public interface LoadSuccess{
        void loadSuccess();
    }


    String protocol = "?wj_photo";
    /**
     * Incremented for every preloaded image and never reset, not even by clearPhoto. Adding the
     * same URL twice therefore still yields two distinct keys.
     */
    int net_number;

    public AddImageGridLastButton(Context context) {
        this(context, null);
    }

    public AddImageGridLastButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_add_image_grid, this);
        grid_view = findViewById(R.id.grid_view);
        // The adapter is given the same photoUrls list and serviceUrl map, so changes made here
        // reach the grid after notifyDataSetChanged. This widget is its click listener.
        adapter = new AddImageGridLastButtonAdapter(mContext, photoUrls, this);
        adapter.setServiceUrlMap(serviceUrl);
        adapter.setMaximage(maximage);
        grid_view.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // With autoCleanPic left at true, detaching deletes local copies the app wrote into its
        // own files directory.
        if (autoCleanPic) {
            cleanLocalPic();
        }
    }

    public void cleanLocalPic() {
        //清除缓存文件夹图片
        String path = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
        String isCamera = path + File.separator + "temp";
        // Only files inside the app's external files dir are deleted, and those under its "temp"
        // subfolder are kept. Gallery paths and network keys fail the first check.
        for (String s : photoUrls) {
            if (s.contains(path) && !s.contains(isCamera))
                FileUtil.deleteFiles(s);
        }
    }

    //groupType  0:可选择相机或相册    1：只能通过相机    2：只能通过相册
    public void setGroupType(String type) {
        // A non-numeric string makes parseInt throw NumberFormatException; null or empty falls
        // back to 0.
        if (!TextUtils.isEmpty(type)) {
            groupType = Integer.parseInt(type);
        } else {
            groupType = 0;
        }
    }

    /**
     * Only finished uploads are listed, in completion order. Photos still uploading or failed are
     * left out.
     */
    public String getSubmitUrl() {
        List<String> pathArray = new ArrayList<>();
        for (UploadPhotoBean bean : serviceUrl.values()) {
            pathArray.add(bean.getFile_path());
        }
        return JSON.toJSONString(pathArray);
    }

    public List<UploadPhotoBean> getSubmitObjetArray() {
        List<UploadPhotoBean> pathArray = new ArrayList<>();
        for (UploadPhotoBean bean : serviceUrl.values()) {
            pathArray.add(bean);
        }
        return pathArray;
    }

    /**
     * Returns the first uploaded entry's path, or "" when nothing is uploaded yet.
     */
    public String getFilePathUrl(){
        for(UploadPhotoBean bean:serviceUrl.values()){
            return bean.getFile_path();
        }
        return "";
    }

    public void setMaximage(int maximage) {
        this.maximage = maximage;
        adapter.setMaximage(maximage);
        adapter.notifyDataSetChanged();
    }


    public void setCanDelete(boolean can) {
        adapter.setCanDelete(can);
        adapter.notifyDataSetChanged();
    }

    public void clearPhoto() {
        photoUrls.clear();
        serviceUrl.clear();
        adapter.clearUpLoadStatueMap();
    }

    /**
     * Each URL is registered as already uploaded, so no upload starts. With net_number at 0,
     * "a.jpg" then "b.jpg" become keys "a.jpg?wj_photo0" and "b.jpg?wj_photo1".
     */
    public void setNetImageUrl(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            photoUrls.add(str + protocol + net_number);
            UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPreview(str);
            bean.setFile_path(str);
            adapter.uploadSuccess(str + protocol + net_number);
            serviceUrl.put(str + protocol + net_number, bean);
            net_number++;
        }
    }

    /**
     * Same as setNetImageUrl, but the caller's beans are stored as they are instead of new ones.
     */
    public void setNetImageUrlPhotoBean(List<UploadPhotoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i).getFile_path();
            photoUrls.add(str + protocol + net_number);
            adapter.uploadSuccess(str + protocol + net_number);
            serviceUrl.put(str + protocol + net_number, list.get(i));
            net_number++;
        }
    }

    public void setAcceptanceUrl(List<PhotoQualityBean> list) {
        for (int i = 0; i < list.size(); i++) {
            PhotoQualityBean photo = list.get(i);
            UploadPhotoBean bean = new UploadPhotoBean();
            bean.setFile_path(photo.getFile_path());
            bean.setFile_name(photo.getFile_name());
            bean.setFile_height(photo.getFile_height());
            bean.setFile_width(photo.getFile_width());
            // Entries with needLoad set keep their raw path as key and are compressed and uploaded
            // now. The others are treated as already uploaded and get a suffixed key.
            if(photo.isNeedLoad()){
                //需要上传
                photoUrls.add(photo.getFile_path());
                adapter.reload(photo.getFile_path());
                compressWithLs(photo.getFile_path());
            }else{
                photoUrls.add(photo.getFile_path() + protocol + net_number);
                adapter.uploadSuccess(photo.getFile_path() + protocol + net_number);
                serviceUrl.put(photo.getFile_path() + protocol + net_number, bean);
                net_number++;
            }


        }
    }


    /**
     * Each uploaded bean is placed at its grid index in an array sized to the uploaded count.
     * Example: with three photos where only indices 0 and 2 are uploaded, the array has length 2,
     * writing index 2 throws, and the catch returns "".
     */
    public String getPicsObj() {
        try {
            UploadPhotoBean[] pathArray = new UploadPhotoBean[serviceUrl.size()];
            for (Map.Entry<String, UploadPhotoBean> entry : serviceUrl.entrySet()) {
                pathArray[photoUrls.indexOf(entry.getKey())] = entry.getValue();
            }
            List<UploadPhotoBean> beans = Arrays.asList(pathArray);
            return JsonConverter.toJsonString(beans);
        } catch (Exception e) {
            return "";
        }
    }

    public int getPicsSize() {
        if (serviceUrl != null) {
            return serviceUrl.size();
        } else {
            return 0;
        }
    }

    public List<UploadPhotoBean> getPicsList() {
        try {
            UploadPhotoBean[] pathArray = new UploadPhotoBean[serviceUrl.size()];
            for (Map.Entry<String, UploadPhotoBean> entry : serviceUrl.entrySet()) {
                int index = photoUrls.indexOf(entry.getKey());
                pathArray[index] = entry.getValue();
                String old = pathArray[index].getFile_path();
                // The stripped path is written back into the bean held in serviceUrl, so later
                // calls and getSubmitUrl see the shortened path.
                old = old.replace("!m", "");
                old = old.replace("!s", "");
                old = old.replace("!l", "");
                pathArray[index].setFile_path(old);
            }
            return Arrays.asList(pathArray);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Gives one bean per grid entry in grid order. Entries not yet uploaded carry their raw key
     * with needLoad true, which setAcceptanceUrl reads to upload them again.
     */
    public List<PhotoQualityBean> getAllUploadPhoto() {
        List<PhotoQualityBean> list = new ArrayList<>();
        for (String s : photoUrls) {
            PhotoQualityBean bean = new PhotoQualityBean();
            if (serviceUrl != null && serviceUrl.get(s) != null) {
                UploadPhotoBean uploadedBean = serviceUrl.get(s);
                bean.setFile_path(uploadedBean.getFile_path());
                bean.setFile_name(uploadedBean.getFile_name());
                bean.setFile_width(uploadedBean.getFile_width());
                bean.setFile_height(uploadedBean.getFile_height());
            }else{
                //没被上传
                bean.setFile_path(s);
                bean.setNeedLoad(true);

            }
            list.add(bean);
        }
        return list;
    }

    public int getUpLoadings() {
        return adapter.getUpLoadings();
    }


    public void setEngineerStageId(String engineerStageId) {
        this.engineerStageId = engineerStageId;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getCoverUrl() {
        return adapter.getMainUrl();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageView) {
            // The tag under tag_first holds the grid position of the clicked cell. A position
            // equal to the list size is the cell after the last photo.
            int position = (int) v.getTag(R.id.tag_first);

            // 处理数量限制
            if (photoUrls.size() < maximage && (photoUrls.size() == position)) {
                showSelectDialog();
            } else {
                List<PhotoQualityBean> beans = new ArrayList<>();
                // Server paths are used only when every entry is uploaded. Otherwise raw keys are
                // shown, which for preloaded images still carry the "?wj_photo" suffix.
                if (photoUrls.size() == serviceUrl.size()) {
                    for (String s : photoUrls) {
                        PhotoQualityBean b = new PhotoQualityBean();
                        b.setPath_big(serviceUrl.get(s).getFile_path());
                        beans.add(b);
                    }
                } else {
                    for (String s : photoUrls) {
                        PhotoQualityBean b = new PhotoQualityBean();
                        b.setPath_big(s);
                        beans.add(b);
                    }
                }
                PhotoPageActivity.startActivity(getContext(), beans, position, false);
            }
        } else if (id == R.id.iv_delete) {
            int position = (int) v.getTag(R.id.tag_first);
            // The key is read by index before the list entry is removed, so the map and the
            // adapter must be updated first.
            serviceUrl.remove(photoUrls.get(position));
            adapter.deletePhoto(photoUrls.get(position));
            photoUrls.remove(position);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.iv_up_fail) {
            // Retry for a failed upload: the adapter marks the entry as loading again, then
            // compression and upload run again for the same key.
            int position = (int) v.getTag(R.id.tag_first);
            adapter.reload(photoUrls.get(position));
            compressWithLs(photoUrls.get(position));
        }
    }

    /**
     * Set when a pick flow starts and cleared by the first result handled, so results forwarded
     * when this widget started no pick are ignored.
     */
    private boolean isAddPic;

    public void setPhoto(String path) {
        if(!isAddPic){
            return;
        }
        // A network URL returns early without clearing isAddPic.
        if (URLUtil.isNetworkUrl(path)) {
            //网络地址不再上传
            return;
        }
        isAddPic = false;
        photoUrls.add(path);
        adapter.notifyDataSetChanged();
        compressWithLs(path);
    }

    public void setActivityResult(int uploadPhotoCode, int resultCode, Intent intent) {
        if(!isAddPic){
            return;
        }
        // Cleared before the request code is checked, so any forwarded result ends the pending
        // pick, even one this method does not handle.
        isAddPic = false;
        if (uploadPhotoCode == CameraUtils.TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            //拍照完毕
            File f = new File(CameraUtils.photoPath);
            if (f.exists()) {
                photoUrls.add(CameraUtils.photoPath);
                adapter.notifyDataSetChanged();
                compressWithLs(CameraUtils.photoPath);
            }

        }
        if (resultCode == Activity.RESULT_OK && (uploadPhotoCode == 233 || uploadPhotoCode == 666)) {
            //相册选取完毕
            List<String> picPaths = null;
            if (intent != null) {
                picPaths = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            }

            if (picPaths != null) {
                List<PicPathBean> pBeans = new ArrayList<>();
                for (String bean : picPaths) {
                    //当上传失败时  继续挑选失败下的图片将不执行上传操作
                    if (!serviceUrl.containsKey(bean) && !photoUrls.contains(bean)) {
                        photoUrls.add(bean);
                        PicPathBean picPathBean = new PicPathBean();
                        picPathBean.setSrc_path(bean);
                        pBeans.add(picPathBean);
                    }
                }
                // Compression runs on a background thread, so the grid is refreshed right away
                // with the new keys.
                compressWithLsList(pBeans);
                adapter.notifyDataSetChanged();
            }

        }

        //相册选取完毕
        if (uploadPhotoCode == Constants.OFFLINE_REQUEST_CODE && intent != null) {
            String json = intent.getStringExtra("SELECTED_PHOTOS");
            List<PicPathBean> acceptances = JsonConverter.parseListFromJsonString(json, PicPathBean.class);
            if (acceptances != null && acceptances.size() > 0) {
                List<PicPathBean> pBeans = new ArrayList<>();
                for (PicPathBean bean : acceptances) {
                    if (!photoUrls.contains(bean.getSrc_path())) {
                        photoUrls.add(bean.getSrc_path());
                        pBeans.add(bean);
                    }
                }
                compressWithLsList(pBeans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private SelectDialogFragment selectCoverFragment;

    private void showSelectDialog() {
        //0:可选择相机或相册    1：只能通过相机    2：只能通过相册
        if (groupType == 1) {
           // isAddPic is set after checkPermission, which may already have launched the camera.
           checkPermission();
           isAddPic = true;
        } else if (groupType == 2) {
           ArrayList<String> selectedPhotos = new ArrayList<>();
           String path = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
           for (int i = 0; i < photoUrls.size(); i++) {
               // Network URLs and photos under the app's files dir are left out. Only the earlier
               // gallery picks are preselected.
               if (!URLUtil.isNetworkUrl(photoUrls.get(i)) && !photoUrls.get(i).contains(path)) {
                   //拍照形成的本地图片不算在内
                   selectedPhotos.add(photoUrls.get(i));
               }
           }
           // The picker limit leaves out the photos that are not preselected, because the current
           // album picks are passed in as preselected.
           PhotoPicker.builder().setPhotoCount(maximage - (photoUrls.size() - selectedPhotos.size())).setShowCamera(false).setPreviewEnabled(false).setSelected(selectedPhotos).setShowGif(true).start((Activity) mContext);
           isAddPic = true;
        } else {
            selectCoverFragment = SelectDialogFragment.newIntance();
            selectCoverFragment.setOnSelectedCover(new OnSelectPicTypeLisntener() {
                @Override
                public void onCamera() {
                    checkPermission();
                    isAddPic = true;
                }

                @Override
                public void onAlbum() {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    String path = getContext().getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
                    for (int i = 0; i < photoUrls.size(); i++) {
                        if (!URLUtil.isNetworkUrl(photoUrls.get(i)) && !photoUrls.get(i).contains(path)) {
                            //拍照形成的本地图片不算在内
                            selectedPhotos.add(photoUrls.get(i));
                        }
                    }
                    // Example: maximage 9 and four entries, one of them preselectable, gives 9 -
                    // (4 - 1) = 6. The picker returns at most six paths, the preselected one plus
                    // up to five new, for nine in all.
                    PhotoPicker.builder().setPhotoCount(maximage - (photoUrls.size() - selectedPhotos.size())).setShowCamera(false).setPreviewEnabled(false).setSelected(selectedPhotos).setShowGif(true).start((Activity) mContext);
                    isAddPic = true;

                }

                @Override
                public void onDimiss() {
                    // Closing the dialog without a choice cancels the pending pick.
                    isAddPic = false;
                }

                @Override
                public void onOffline() {
                    // A limit below 2 uses the overload with an extra false argument; every other
                    // limit uses the two-argument call.
                    if (maximage < 2) {
                        AlbumSimpleUISelectActivity.startActivity(mContext, 2, false);
                    } else {
                        AlbumSimpleUISelectActivity.startActivity(mContext, 2);
                    }
                    isAddPic = true;
                }
            });
            // The context must be an AppCompatActivity, otherwise this cast throws
            // ClassCastException.
            AppCompatActivity activity = (AppCompatActivity) getContext();
            selectCoverFragment.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * One thread handles the whole list, compressing each file and starting its upload in turn.
     */
    public void compressWithLsList(final List<PicPathBean> paths) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PicPathBean path : paths) {
                    compressWithLs(path.getSrc_path());
                }

            }
        }).start();

    }

    public void compressWithLs(String file_path) {

        // Empty paths, network URLs and missing files are skipped without any status change in the
        // adapter.
        if (TextUtils.isEmpty(file_path)) {
            return;
        }
        if (URLUtil.isNetworkUrl(file_path)) {
            return;
        }
        File file = new File(file_path);
        if (!file.exists()) {
            return;
        }
        // GIFs are uploaded as they are. Other files are compressed first, and the original path
        // is still passed along as the key.
        if (file_path.endsWith(".gif")) {
            uploadImg(file_path, file_path);
        } else {
            uploadImg(CompressHelper.getDefault(mContext).compressToFile(file).getAbsolutePath(), file_path);
        }

    }


    private void uploadImg(String compressPath, final String localUrl) {

        // Results are keyed by the original local path, not the compressed file, because that path
        // is the grid key.
        new UpLoadPhotoService(mContext, compressPath, new UpLoadPhotoService.UploadListener() {
            @Override
            public void onComplete(UploadPhotoBean bean) {
                if (loadSuccess != null){
                    // loadSuccess fires for every finished upload, even when the photo was removed
                    // while it was uploading.
                    loadSuccess.loadSuccess();
                }
                // A photo deleted during its upload is not put back into serviceUrl.
                if (!photoUrls.contains(localUrl)) {
                    return;
                }
                adapter.uploadSuccess(localUrl);
                serviceUrl.put(localUrl, bean);
            }

            @Override
            public void onFail(String message) {
                adapter.uploadFail(localUrl);
                ToastView.showAutoDismiss(mContext, message);
            }

            @Override
            public void onProRate(int cur) {

            }
        });

    }

    /**
     * The same code is checked in onRequestPermissionsResult, which the host activity must call.
     */
    public static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 78;

    private void checkPermission() {
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            //有权限
            openCamera();
        } else {
            //没有权限，申请一下
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.CAMERA}, READ_CONTACT_PERMISSION_REQUEST_CODE);
            }
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The toast appears on denial, on an empty result, and for any requestCode other than 78.
        if (requestCode == READ_CONTACT_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //拍照
            openCamera();

        } else {
            ToastView.showAutoDismiss(mContext, "请去设置打开权限");
        }
    }

    public void openCamera() {
        // catalog stays null unless setCatalog was called first.
        StandardWaterCameraActivity.startActivity(mContext, catalog, false);
    }

    private String catalog;

    public void setLoadSuccess(LoadSuccess loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }
    public void setAutoCleanPic(boolean b){
        // Passing false keeps local files when the widget is detached.
        autoCleanPic = b;
    }
}
