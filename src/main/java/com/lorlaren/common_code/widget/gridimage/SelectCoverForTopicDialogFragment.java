/*
 * Bottom dialog that lets the user pick a picture from the gallery or take one with the camera,
 * sends it to a crop screen, and reports the cropped path to an OnSelectCoverLisntener. On Android
 * 6.0 and later a click first checks runtime permissions and requests them when missing.
 * onRequestPermissionsResult then resumes the same action when granted, or shows an explanation
 * dialog when refused. onActivityResult drives the rest: a camera or gallery result is resolved to
 * a file path in logoPath and passed to ClipImageActivity, and the crop result reports success or
 * failure. The listener must be set through setOnSelectedCover before results arrive, or they go
 * unreported.
 */
package com.lorlaren.common_code.widget.gridimage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.raltetor.base.common.pages.avatorselect.ClipImageActivity;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.CameraUtils;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.OnSelectCoverLisntener;
import com.lorlaren.common_code.utils.Constants;

import java.io.File;

public class SelectCoverForTopicDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Path of the image at the current step, overwritten as the flow moves from the camera or
     * gallery path to the cropped path.
     */
    private String logoPath;
    private OnSelectCoverLisntener lisntener;

    public SelectCoverForTopicDialogFragment() {

    }

    public static SelectCoverForTopicDialogFragment newIntance() {
        return new SelectCoverForTopicDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the host activity's window, not the dialog's, so the soft keyboard is kept
        // hidden.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume because the dialog window exists by then. The dialog spans the screen
        // width, is sized to its content, and sits at the bottom.
        Window win = getDialog().getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the back key and a touch outside close the dialog: setCanceledOnTouchOutside(true)
        // makes it cancelable again.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        // Inflated with no parent because the dialog receives it through setContentView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_select_cover_topic, null);
        view.findViewById(R.id.tv_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_from_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_container) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_from_gallery) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//android 6.0以上 读写相册
            {
                // The gallery opens directly only when both storage permissions are already held.
                // Otherwise both are requested together and the answer arrives in
                // onRequestPermissionsResult.
                if (ActivityUtil.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        ActivityUtil.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    getImageFromAlbum();
                } else {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                }
            } else {
                getImageFromAlbum();
            }
        } else if (id == R.id.tv_from_camera) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)// android 6.0 之前不需要动态申请
            {
                // Without camera permission a request goes out, and onRequestPermissionsResult
                // opens the camera if it is granted.
                if (!ActivityUtil.hasPermission(getContext(), Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA_CODE);
                } else {
                    getImageFromCamera();
                }
            } else {
                getImageFromCamera();
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: CameraUtils keeps the photo location in its static photoPath. That file
        // is checked on disk before cropping, and a missing file is reported as a failure.
        if (requestCode == CameraUtils.TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            logoPath = CameraUtils.photoPath;
            if (new File(logoPath).exists()) {
                ClipImageActivity.startActivity(getActivity(), logoPath, Constants.CROP_RESULT_CODE);
            } else {
                if (lisntener != null) {
                    lisntener.onSelectedFailed();
                }
            }
        } else if (data != null && requestCode == Constants.REQUEST_CODE_PICK_IMAGE) {
            // Gallery result: the URI's own path is tried as a file first, then resolved through
            // the media store. The listener hears of failure only when both fail.
            Uri uri = data.getData();
            logoPath = uri.getPath();
            // When uri.getPath() is null or not an existing file, as can happen with a content
            // URI, getImageBinaryFromUri is tried next.
            if (logoPath != null && new File(logoPath).exists()) {
                ClipImageActivity.startActivity(getActivity(), logoPath, Constants.CROP_RESULT_CODE);
            } else {
                logoPath = getImageBinaryFromUri(uri);
                if (logoPath != null && new File(logoPath).exists()) {
                    ClipImageActivity.startActivity(getActivity(), logoPath, Constants.CROP_RESULT_CODE);
                } else {
                    if (lisntener != null) {
                        lisntener.onSelectedFailed();
                    }
                }
            }
        } else if (requestCode == Constants.CROP_RESULT_CODE && data != null) {
            // Crop result: the cropped path comes back in the crop_image extra, and a null or
            // empty value is reported as failure. The loading dialog shown here is not dismissed
            // in this method.
            ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
            logoPath = data.getStringExtra("crop_image");
            if (!TextUtils.isEmpty(logoPath)) {
                if (lisntener != null) {
                    lisntener.onSelectedSuccess(logoPath);
                }
            } else {
                if (lisntener != null) {
                    lisntener.onSelectedFailed();
                }
            }
        }
    }

    public void setOnSelectedCover(OnSelectCoverLisntener lisntener) {
        this.lisntener = lisntener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_CAMERA_CODE)//camera
        {
            // The camera grant is read from the single requested permission. A refusal closes any
            // loading dialog and shows a notice whose buttons do nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImageFromCamera();
            } else {
                //打开相机被拒绝 权限不足
                ProgressDialogUtil.dismissLoadingDialog();
                new AlertDialogUtil.AlertDialogBuilder()
                        .setTitle("打开相机失败")
                        .setContent("您未开通读写相机权限，请在设备的\"设置-应用管理-权限设置\"中允许打开相机")
                        .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {
                            }

                            @Override
                            public void onRightButtonClickListener() {
                            }
                        });
            }
        } else if (requestCode == Constants.REQUEST_EXTERNAL_STORAGE_CODE)//相册
        {
            // Needs both results present, then either grant is enough. For example, write denied
            // but read granted still opens the album.
            if (grantResults.length >= 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                getImageFromAlbum();
            } else {
                //打开相册被拒绝 权限不足
                ProgressDialogUtil.dismissLoadingDialog();
                new AlertDialogUtil.AlertDialogBuilder()
                        .setTitle("打开相册失败")
                        .setContent("您未开通存储权限，请在设备的\"设置-应用管理-权限设置\"中允许存储权限")
                        .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {
                            }

                            @Override
                            public void onRightButtonClickListener() {
                            }
                        });
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Shows only when not already added, visible or being removed, so a second call while the
        // dialog is open is ignored.
        if (!isAdded() && !isVisible() && !isRemoving()) {
            super.show(manager, tag);
        }
    }


    // region 选择照片相关

    private String getImageBinaryFromUri(Uri uri) {
        // Queries the DATA column for the URI and returns the first row's value. Any exception,
        // such as a null cursor or a missing column, is logged and yields null, and the cursor is
        // closed in every case.
        String path = null;
        Cursor cursor = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(
                    uri, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        } catch (Exception e) {
            JLog.e("select cover", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    protected void getImageFromAlbum() {
        // ACTION_PICK limited to images; the chosen item's URI returns to onActivityResult under
        // REQUEST_CODE_PICK_IMAGE.
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, Constants.REQUEST_CODE_PICK_IMAGE);
    }

    protected void getImageFromCamera() {
        // Passes the activity, not this fragment, to CameraUtils. The saved file is later found
        // through CameraUtils.photoPath.
        CameraUtils.takePhoto(getActivity(), getContext().getPackageName(), null);
    }

    // endregion


}
