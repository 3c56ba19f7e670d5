package com.lorlaren.common_code.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.raltetor.base.common.utils.CameraUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.NoScrollGridView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.PicPathBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.service.UpLoadPhotoService;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import rx.Observer;

/**
 * Grid of the photos of one group of a site's (or customer's) files. A tap opens the photo viewer,
 * where the photos may be deleted when the grid allows it (setIsDelete). Photos picked after
 * takePhoto are uploaded and saved to the group (engineer id = the site, group type = the file
 * group), then shown. setCamera(true) adds a last "+" cell that starts the picker itself.
 */
public class AddImageGrid extends NoScrollGridView {

    /** Request codes of the album picker, the camera and the offline album. */
    private static final int CODE_PICKER = 233;
    private static final int CODE_CAMERA = CameraUtils.TAKE_PICTURE;
    private static final int CODE_OFFLINE = 549;

    private final List<PhotoQualityBean> photos = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private String engineerId;
    private String csrCustomerId;
    private int groupType;
    private int maxImageNum = Integer.MAX_VALUE;
    private boolean isDelete;
    private boolean camera;
    /** Set when this grid asked for pictures, so only it takes the result. */
    private boolean waitingResult;
    private Fragment fragment;

    public AddImageGrid(Context context) {
        this(context, null);
    }

    public AddImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= photos.size()) {
                    takePhoto(fragment);
                } else {
                    PhotoPageActivity.startActivity(getContext(), new ArrayList<>(photos), position, isDelete, engineerId, csrCustomerId);
                }
            }
        });
    }

    public void setEngineerId(String engineerId) {
        this.engineerId = engineerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setMaxImageNum(int maxImageNum) {
        this.maxImageNum = maxImageNum;
        adapter.notifyDataSetChanged();
    }

    /** Gap between cells, in pixels, both ways. */
    public void setSpacing(int spacing) {
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
    }

    /** Whether the grid ends with a "+" cell that starts the picker. */
    public void setCamera(boolean camera) {
        this.camera = camera;
        adapter.notifyDataSetChanged();
    }

    /** Whether the photo viewer may delete the photos. */
    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /** Replaces the shown photos with ones already saved. */
    public void setNetPhotoData(List<PhotoQualityBean> list) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public int getPicSize() {
        return photos.size();
    }

    /** Drops the photo with this id (deleted in the viewer). */
    public void deletePic(int id) {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getId() == id) {
                photos.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Opens the album picker, from the fragment when given (its onActivityResult then gets the
     * result), for as many photos as the group still takes.
     */
    public void takePhoto(Fragment fragment) {
        this.fragment = fragment;
        int count = maxImageNum == Integer.MAX_VALUE ? 9 : maxImageNum - photos.size();
        if (count <= 0) {
            ToastView.showAutoDismiss(getContext(), "最多只能添加" + maxImageNum + "张");
            return;
        }
        waitingResult = true;
        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder().setPhotoCount(count).setShowCamera(false).setPreviewEnabled(false);
        if (fragment != null) {
            builder.start(getContext(), fragment);
        } else {
            builder.start((Activity) getContext());
        }
    }

    /** The camera was opened for this grid's group (ProjectInfoPicView): its result is this grid's. */
    public void awaitCameraResult() {
        waitingResult = true;
    }

    /**
     * Takes a picture result meant for this grid: album picks, a camera shot or offline-album
     * picks. Each picture is uploaded, then saved to this group under the given type.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data, int type) {
        if (!waitingResult) {
            return;
        }
        waitingResult = false;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (requestCode == CODE_PICKER && data != null && data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS) != null) {
            paths.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
        } else if (requestCode == CODE_CAMERA && CameraUtils.photoPath != null) {
            paths.add(CameraUtils.photoPath);
        } else if (requestCode == CODE_OFFLINE && data != null) {
            List<PicPathBean> beans = JsonConverter.parseListFromJsonString(data.getStringExtra("SELECTED_PHOTOS"), PicPathBean.class);
            if (beans != null) {
                for (PicPathBean bean : beans) {
                    paths.add(bean.getSrc_path());
                }
            }
        }
        for (String path : paths) {
            if (!URLUtil.isNetworkUrl(path)) {
                upload(path, type);
            }
        }
    }

    private void upload(final String localPath, final int type) {
        new UpLoadPhotoService(getContext(), localPath, new UpLoadPhotoService.UploadListener() {
            @Override
            public void onComplete(UploadPhotoBean bean) {
                save(bean, type);
            }

            @Override
            public void onFail(String message) {
                ToastView.showAutoDismiss(getContext(), message);
            }

            @Override
            public void onProRate(int cur) {
            }
        });
    }

    /** Saves an uploaded picture as an attachment of the group, then shows it. */
    private void save(UploadPhotoBean bean, int type) {
        RequestParams params = new RequestParams();
        params.put("project_id", "" + engineerId);
        params.put("csr_customer_id", "" + csrCustomerId);
        params.put("object_id", "" + engineerId);
        params.put("object_type", "" + type);
        params.put("file_name", "" + bean.getFile_name());
        params.put("file_path", "" + bean.getFile_path());
        params.put("mime_type", "" + bean.getMime_type());
        params.put("file_type", "1");
        params.put("file_width", "" + bean.getFile_width());
        params.put("file_height", "" + bean.getFile_height());
        GeneralServiceBiz.getInstance(getContext()).attachmentSave(params, new Observer<BaseResponse<PhotoQualityBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getContext(), e);
            }

            @Override
            public void onNext(BaseResponse<PhotoQualityBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode()) && response.getData() != null) {
                    PhotoQualityBean photo = response.getData();
                    if (photo.getPath_small() == null) {
                        photo.setPath_small(photo.getFile_path() + "!m");
                        photo.setPath_big(photo.getFile_path() + "!l");
                    }
                    photos.add(photo);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastView.showAutoDismiss(getContext(), response.getDescription());
                }
            }
        });
    }

    private class PhotoAdapter extends BaseAdapter {
        private boolean showAdd() {
            return camera && photos.size() < maxImageNum;
        }

        @Override
        public int getCount() {
            return photos.size() + (showAdd() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = getColumnWidth() > 0 ? getColumnWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (position < photos.size()) {
                ImageManager.getInstance().showImage(getContext(), photos.get(position).getPath_small(), imageView);
            } else {
                imageView.setImageResource(R.mipmap.ic_add_photo);
            }
            return imageView;
        }
    }
}
