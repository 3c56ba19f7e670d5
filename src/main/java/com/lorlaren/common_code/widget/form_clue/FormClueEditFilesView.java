/*
 * Attachment field for the clue form. The user picks a file, an upload service sends it, and
 * upload events add and update rows in a list. The view's generated id ties these steps together:
 * it is passed to the file picker, checked as the request code in onActivityResult, given to the
 * service as a tag, and matched against each OnUploadEvent. init registers with EventBus and
 * starts and binds UpLoadFileService, so the owner must call unregisterEventBus to undo both.
 * setData loads existing files and records their paths for isChanged, and the IFormSubmit methods
 * report the file list to the form.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.FileSelectActivity;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.callback.OnUploadEvent;
import com.lorlaren.common_code.pages.crm.adapter.EditClueFileAdapter;
import com.lorlaren.common_code.service.UpLoadFileService;
import com.lorlaren.common_code.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @descripe 表单模块在编辑文件上传
 */
public class FormClueEditFilesView extends LinearLayout implements IFormSubmit {

    private static final int REQUEST_VIDEO_CODE = 564;
    private static final int REQUEST_FILE_CODE = 565;
    /**
     * Files read by getSubmitValue and isMustNotWrite. Replaced by setData and shrunk by the
     * delete icon.
     */
    private List<AttachmentFileBean> fileBeans = new ArrayList<>();
    /**
     * Paths of the files given to setData, and the baseline for isChanged.
     */
    private List<String> sourceFileUrls = new ArrayList<>();
    private EditClueFileAdapter fileListAdapter;
    private TextView tvTitle;
    private View ivMustInput;
    /**
     * Set by both constructors; initService, openFile and unregisterEventBus all use
     * it.
     */
    private Activity activity;
    private boolean isMustInput = false;
    private TextView tvHint;
    private int fieldId;

    /**
     * Created in initService and released in unregisterEventBus.
     */
    private UploadServiceConnection serviceConnection;
    /**
     * Assigned only in onServiceConnected, so it is null until the bind completes.
     * onActivityResult calls it.
     */
    private UpLoadFileService uploadFileService;

    public FormClueEditFilesView(Activity context) {
        super(context);
        this.activity = context;
        init(activity, null);
    }

    public FormClueEditFilesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout constructor casts the context, so this view must be inflated with an
        // Activity.
        this.activity = (Activity) context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A unique id is needed because it doubles as the picker request code and the upload tag.
        // Two views with the same id would take each other's results and events.
        setId(generateViewId());
        View view = LayoutInflater.from(context).inflate(R.layout.view_form_clue_edit_files, this);
        tvTitle = view.findViewById(R.id.tv_title);
        ivMustInput = findViewById(R.id.iv_must_input);
        tvHint = findViewById(R.id.tv_hint);
        View ivAddFile = view.findViewById(R.id.iv_form_clue_add_file);
        RecyclerView rvList = view.findViewById(R.id.rv_list);

        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setNestedScrollingEnabled(false);
        fileListAdapter = new EditClueFileAdapter(context);
        rvList.setAdapter(fileListAdapter);
        setElementData();
        fileListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // Only the delete icon is handled: the row is removed from fileBeans and the whole
                // list is redrawn.
                if (i == R.id.iv_file_upload_delete) {
                    fileBeans.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ivAddFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 2 is not 1, so once storage permission is granted the picker opens.
                checkPermission(2);
            }
        });
        initService();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPlaceHolder(String content) {
        tvHint.setHint(content);
    }

    //设置布局数据
    private void setElementData() {
        fileListAdapter.setNewData(fileBeans);
    }

    public class ClueFileServiceUpload implements IFileServiceUpload {
        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onComplete(boolean isSuccess, String filePath) {
        }
    }

    //检测存储权限，已授权且 source 不为 1 时选择文件
    private void checkPermission(int source) {
        // Without permission on API 23 and above, read and write storage are requested and the
        // method returns without opening the picker. With permission, every source except 1 opens
        // it.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //支持6.0权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteContactsPermission = getContext().getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getContext().getPackageName());
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                    return;
                }
            }
        } else {//有存储卡权限
            if (source != 1) {
                openFile();
            }
        }
    }

    private void openFile() {
        // The view id is passed along with the activity, matching the requestCode check in
        // onActivityResult.
        FileSelectActivity.startActivity(activity, getId());
    }

    //Activity 返回值时调用
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with another request code or without data are ignored.
        if (requestCode == getId() && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String attachmentFilePath = bundle.getString("intent_file_path");
                // The picked path is uploaded with the view id as a string tag, which
                // onUploadProgress parses back to match events.
                uploadFileService.startUploadFile(attachmentFilePath, getId() + "",null);
            }
        }
    }

    public void setMustInput(boolean mustInput) {
        isMustInput = mustInput;
        if (isMustInput) {
            ivMustInput.setVisibility(VISIBLE);
        } else {
            ivMustInput.setVisibility(GONE);
        }
    }

    @Override
    public FormClueSubmitBean getSubmitValue() {
        // No files gives null instead of a bean with an empty list.
        if (fileBeans != null && fileBeans.size() > 0) {
            FormClueSubmitBean<List<AttachmentFileBean>> fileSubmitBean = new FormClueSubmitBean<>();
            fileSubmitBean.setField_id(fieldId);
            fileSubmitBean.setValue(fileBeans);
            return fileSubmitBean;
        }
        return null;
    }

    @Override
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean isMustNotWrite() {
        // True means the field fails: it is required and the list is empty. A null list passes.
        if (isMustInput && fileBeans != null && fileBeans.size() <= 0) {
            ToastView.showAutoDismiss(getContext(), "请上传" + tvTitle.getText().toString());
            return true;
        }
        return false;
    }

    public void setData(List<AttachmentFileBean> files) {
        // The given list itself is stored, and the delete handler and submit methods then work on
        // it.
        this.fileBeans = files;
        fileListAdapter.setNewData(fileBeans);
        // Paths are appended and never cleared, so a second setData call keeps the first call's
        // paths in the baseline.
        for (AttachmentFileBean bean : files) {
            sourceFileUrls.add(bean.getFile_path());
        }
    }

    /**
     * Undoes initService: unregisters from EventBus, then unbinds and stops the service when an
     * activity is held.
     */
    public void unregisterEventBus (){
        EventBus.getDefault().unregister(this);
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, UpLoadFileService.class);
            activity.unbindService(serviceConnection);
            activity.stopService(intent);
        }
    }
    
    private void initService (){
        // Registration comes first so service events reach onUploadProgress. The service is
        // started as well as bound, so it keeps running until stopService in unregisterEventBus.
        EventBus.getDefault().register(this);
        Intent intent = new Intent();
        intent.setClass(activity, UpLoadFileService.class);
        activity.startService(intent);
        serviceConnection = new UploadServiceConnection();
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    } 

    /**
     * Runs on the main thread because it changes adapter data and redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgress(OnUploadEvent event){
        AttachmentFileBean attachmentFileBean = event.getAttachmentFileBean();
        // Events whose parsed tag differs from this view's id are skipped, and an empty tag is
        // ignored before parsing.
        if (!TextUtils.isEmpty(attachmentFileBean.getViewId()) &&
                (Integer.parseInt(attachmentFileBean.getViewId()) == getId())) {
            switch (attachmentFileBean.getCurrentStatus()) {
                // Status 2 inserts the file at the top the first time it is seen and shows its
                // percentage. The contains check relies on AttachmentFileBean equality.
                case 2:
                    if (!fileListAdapter.getData().contains(attachmentFileBean)) {
                        fileListAdapter.getData().add(0, attachmentFileBean);
                    }
                    attachmentFileBean.setProgressText("正在上传 " + attachmentFileBean.getProgress() + "%");
                    break;
                // Statuses 3 and 0 both show success and 4 shows failure, each resetting progress
                // to 0. Any other status only triggers the redraw.
                case 3:
                    attachmentFileBean.setProgress(0);
                    attachmentFileBean.setProgressText("上传成功");
                    break;
                case 4:
                    attachmentFileBean.setProgress(0);
                    attachmentFileBean.setProgressText("上传失败");
                    break;
                case 0:
                    attachmentFileBean.setProgress(0);
                    attachmentFileBean.setProgressText("上传成功");
                    break;
                default:
                    break;
            }
            fileListAdapter.notifyDataSetChanged();
        }
    }

    public boolean isChanged() {
        // A different size means changed; otherwise every current path must be among the
        // originals. For example, originals [a, b] and current [a, c] differ because c is not in
        // the originals.
        if (fileListAdapter.getData().size() != sourceFileUrls.size()) {
            return true;
        }
        for(AttachmentFileBean attachmentFileBean : fileListAdapter.getData()) {
            if (!sourceFileUrls.contains(attachmentFileBean.getFile_path())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 上传文件服务链接
     */
    private class UploadServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to UpLoadFileService.ILoadBinder to reach the service. The
            // service is then set to save attachments and given a ClueFileServiceUpload listener.
            uploadFileService = ((UpLoadFileService.ILoadBinder) service)
                    .getService();
            ClueFileServiceUpload feelBackFileServiceUpload = new ClueFileServiceUpload();
            uploadFileService.setAttachmentSave(true);
            uploadFileService.setIFileServiceUpload(feelBackFileServiceUpload);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }


    /**
     * Listener type handed to the upload service in onServiceConnected.
     */
    public interface IFileServiceUpload {
        void onProgress(float progress);

        void onComplete(boolean isSuccess, String filePath);
    }
}
