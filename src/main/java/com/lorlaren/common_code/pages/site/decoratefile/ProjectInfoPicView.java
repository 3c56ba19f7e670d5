/*
 * One photo-category block on the archive page, made of a title, an upload button, an AddImageGrid
 * of photos and an empty-state hint. The owning fragment calls setData to fill it and setFragment
 * so the camera and pickers can return results through that fragment. It then forwards activity
 * results, delete events and permission changes back in. Tapping upload opens a chooser whose
 * options start the camera after a permission check, the grid's album picker, or the offline album
 * screen.
 */
package com.lorlaren.common_code.pages.site.decoratefile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raltetor.base.common.utils.CameraUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.AlbumSimpleUISelectActivity;
import com.lorlaren.common_code.bean.DecorationFileBean;
import com.lorlaren.common_code.callback.DeletePhotoEvent;
import com.lorlaren.common_code.callback.OnSelectPicTypeLisntener;
import com.lorlaren.common_code.widget.AddImageGrid;
import com.lorlaren.common_code.widget.gridimage.SelectDialogFragment;

public class ProjectInfoPicView extends LinearLayout {
    private TextView tv_item_name;//图片集合名
    private ImageView iv_upload_photo;//上传图片按钮
    private View view_divider;//分割线
    private AddImageGrid gv_photos;//图片容器
    private TextView tv_second_title;//无图片时的提示
    /**
     * Shown whenever the grid has no photos; setData, onActivityResult and onPhotoDelete each
     * recompute it.
     */
    private View emptyView;

    private DecorationFileBean.PhotoBean photoBean;
    private OnUpClickListener onUpClickListener;
    private int groupType;

    private SelectDialogFragment selectCoverFragment;
    /**
     * Launch host for the camera and both pickers; it must be set before any chooser option is
     * used.
     */
    private Fragment fragment;

    public ProjectInfoPicView(Context context) {
        super(context);
        init(context, null);
    }

    public ProjectInfoPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProjectInfoPicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_project_info_pic, this);
        tv_item_name = (TextView) findViewById(R.id.tv_item_name);
        iv_upload_photo = (ImageView) findViewById(R.id.iv_upload_photo);
        view_divider = findViewById(R.id.view_divider);
        gv_photos = (AddImageGrid) findViewById(R.id.gv_photos);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        emptyView = findViewById(R.id.empty_view);
        gv_photos.setCamera(false);
        iv_upload_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDialog();
            }
        });
    }

    private void showSelectDialog() {
        // A new dialog is created on every tap. The view's context must be an AppCompatActivity,
        // or the cast below throws.
        selectCoverFragment = SelectDialogFragment.newIntance();
        selectCoverFragment.setOnSelectedCover(new OnSelectPicTypeLisntener() {
            @Override
            public void onCamera() {
                checkPermission();
            }

            @Override
            public void onAlbum() {
                // The album choice goes through the grid, using the host fragment so the result
                // comes back through it.
                gv_photos.takePhoto(fragment);
            }

            @Override
            public void onOffline() {
                AlbumSimpleUISelectActivity.startActivity(fragment, 2);
            }

            @Override
            public void onDimiss() {

            }
        });
        AppCompatActivity activity = (AppCompatActivity) getContext();
        selectCoverFragment.show(activity.getSupportFragmentManager(), "");
    }

    private void checkPermission() {
        // When the permission is already granted the camera opens at once. Otherwise, on API 23
        // and above, it is requested through the host Activity, whose callback gets the answer, so
        // this method does not open the camera afterwards; below API 23 nothing happens.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            //表示已经申请此权限
            openCamera();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请相机权限
            ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CAMERA},
                    78);
        }
    }

    public void openCamera() {
        // Uses the fragment given to setFragment, so the photo result reaches
        // ProjectInfoFragment2.onActivityResult and is fanned back to this view, whose grid takes it.
        gv_photos.awaitCameraResult();
        CameraUtils.takePhotoFragment(fragment, (Activity) getContext(), getContext().getApplicationContext().getPackageName(), null);
    }

    /**
     * The fragment passes its site id as estimate_id, and the grid stores it as the engineer id. A
     * null or empty photo list shows the empty view with the hint "暂无" plus the category name.
     */
    public void setData(DecorationFileBean.PhotoBean bean, String estimate_id, String csr_customer_id) {
        photoBean = bean;
        tv_item_name.setText(bean.getName());
        gv_photos.setEngineerId(estimate_id);
        gv_photos.setCsrCustomerId(csr_customer_id);
        gv_photos.setGroupType(bean.getType());
        if (bean.getList() != null && bean.getList().size() > 0) {
            gv_photos.setNetPhotoData(bean.getList());
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            tv_second_title.setText("暂无" + bean.getName());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is given to the grid with this category's type. The cap is then raised to
        // Integer.MAX_VALUE, replacing the 9 the fragment set, and the empty view follows the
        // grid's new photo count.
        gv_photos.setActivityResult(requestCode, resultCode, data, photoBean.getType());
        //不限制可添加的图片数量
        gv_photos.setMaxImageNum(Integer.MAX_VALUE);
        if (gv_photos.getPicSize() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setCanUpImg(boolean isCanUpImg) {
        // One flag controls both whether grid photos can be deleted and whether the upload button
        // is visible.
        gv_photos.setIsDelete(isCanUpImg);
        if (isCanUpImg) {
            iv_upload_photo.setVisibility(VISIBLE);
        } else {
            iv_upload_photo.setVisibility(GONE);
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setMaxImageNum(int num) {
        gv_photos.setMaxImageNum(num);
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    public interface OnUpClickListener {
        void upClick(DecorationFileBean.PhotoBean bean);
    }

    public void onPhotoDelete(DeletePhotoEvent deletePhotoEvent) {
        // After removing the photo by id, the empty state and its hint text are recomputed from
        // what the grid still holds.
        gv_photos.deletePic(deletePhotoEvent.getId());
        if (gv_photos.getPicSize() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tv_second_title.setText("暂无" + photoBean.getName());
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
