/*
 * Shows a project's attachment files as a paged list, opens each entry in a viewer that suits its
 * type, and lets the user rename or delete entries through server requests. Uploads are chosen
 * from a bottom menu and go through a storage-permission check, then a picker, then
 * onActivityResult, and are handed to an upload service that this fragment both starts and binds.
 * The service reports progress as EventBus events, and onUploadProgress merges those into the
 * adapter's list. The shared state is the paging params, the site and customer ids read from the
 * arguments, and the service reference, which is set only once binding completes. initView must
 * call initParams before anything that reads those ids or params.
 */
package com.lorlaren.common_code.pages.site.decoratefile;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.utils.imageCompression.CompressHelper;
import com.raltetor.base.common.utils.imageCompression.FileUtil;
import com.raltetor.base.common.utils.imageCompression.StringUtils;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.FileSelectActivity;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.PicPathBean;
import com.lorlaren.common_code.callback.OnUploadEvent;
import com.lorlaren.common_code.filereader.FileDisplayActivity;
import com.lorlaren.common_code.filereader.videoPlayer.VideoPlayerActivity;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.FileListAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.UpLoadFileService;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.MyDialog;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 文件列表
 */
public class FileListFragment extends AppBaseFragment {
    /**
     * Value returned by getUploadStatus, which returns it in every case.
     */
    public static final int UPLOAD_STASTUS_NO = -1; //不能上传

    public static final int UPLOAD_STASTUS_ING = 1;
    /**
     * Pick types used by the upload menu. Each is passed through checkPermission, kept in
     * pendingPickType while a permission request is pending, and finally switched on in
     * openSDCard.
     */
    private static final int VIDEO = 1;  //视频
    private static final int FLIE = 2;   //文件
    private static final int PHOTO = 3;  //图片
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private FileListAdapter fileListAdapter;
    /**
     * Request parameters for the list query, shared across refresh and load-more. The "page" entry
     * holds the current page number as a string.
     */
    private RequestParams params;
    private EmptyView emptyView;
    private WJBlueButton submit_btn;
    /**
     * Both ids are read from the fragment arguments in initParams. They are sent with list, video,
     * delete and upload requests.
     */
    private String siteId;
    private String csr_customer_id;
    /**
     * Request codes for the video picker and the file picker, matched in onActivityResult. Photo
     * results arrive under other codes.
     */
    private static final int REQUEST_VIDEO_CODE = 0x234;
    private static final int REQUEST_FILE_CODE = 0x235;
    /**
     * Upload-type menu, built once in initView; the edit menu is rebuilt each time showEditDialog
     * runs.
     */
    private WJDialogFragmentBottomList dialogBottomList;
    private WJDialogFragmentBottomList dialogBottomListEdit;
    /**
     * Null until onServiceConnected runs after bindService. The delete-upload and retry handlers
     * check it before use.
     */
    private UpLoadFileService uploadFileService;
    private uploadServiceConnection serviceConnection;
    /**
     * Pick type stored before a runtime permission request, so onRequestPermissionsResult knows
     * which picker to open after a grant.
     */
    private int pendingPickType;
    /**
     * Receives the binder from bindService in initService and casts it to the service's
     * ILoadBinder to get the service instance.
     */
    private class uploadServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            uploadFileService = ((UpLoadFileService.ILoadBinder)iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    @Override
    public String getPageId() {
        return "page_archives_file";
    }

    public int getUploadStatus() {
        return UPLOAD_STASTUS_NO;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Order matters here: initParams runs first because the delayed load, getPermButton and the
     * upload calls all read params, siteId or csr_customer_id.
     */
    @Override
    protected void initView(View rootView) {
        initParams();
        submit_btn = (WJBlueButton) rootView.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogBottomList is created further down in this method. Clicks can only arrive
                // after initView returns, so it is set by then.
                dialogBottomList.show(getFragmentManager(), "dialog");
            }
        });
        RecyclerView rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        fileListAdapter = new FileListAdapter();
        rv_list.setAdapter(fileListAdapter);
        emptyView = new EmptyView(mContext);
        fileListAdapter.setEmptyView(emptyView);
        mSwipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the bottom loads the next page. A pull from the top reloads page 1
                // and also queries the edit permission again.
                getAttachmentFilesData(direction);
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    getPermButton();
                }

            }
        });
        // The first list load is posted to run 500 ms after the view is set up, always as a top
        // refresh from page 1.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAttachmentFilesData(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
        //条目点击，进入下一页
        fileListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only entries with status 0 open a preview. Statuses 1, 2 and 4 mark upload rows
                // inserted by onUploadProgress, and tapping those rows does nothing.
                if(fileListAdapter.getData().get(position).getCurrentStatus() != 0){
                    return;
                }
                // Concatenating with an empty string turns a null path into the text "null" rather
                // than a null reference. The same holds for file_type in the switch, so a null
                // type falls to the default case.
                String path = "" + fileListAdapter.getData().get(position).getFile_path();
                String file_type = fileListAdapter.getData().get(position).getResource_type();
                switch (file_type+"") {
                    case "image":
                        // The image viewer takes a list; here it gets one entry with the same path
                        // as big, small and plain path, opened at index 0.
                        List<PhotoQualityBean> infos = new ArrayList<>();
                        PhotoQualityBean info = new PhotoQualityBean();
                        info.setPath_big(path);
                        info.setPath_small(path);
                        info.setPath(path);
                        infos.add(info);
                        PhotoPageActivity.startActivity(mContext, infos, 0, false);
                        break;
                    case "video":
                        // Videos are not opened by path. getVideoInfo first asks the server for
                        // playable data using the entry id, then starts the player.
                        getVideoInfo(fileListAdapter.getData().get(position).getId() + "", fileListAdapter.getData().get(position).getFile_name());
                        break;
                    case "dwg":
                        //dwg格式暂不支持
                        ToastView.showAutoDismiss(mContext, "暂不支持预览该格式的文件");
                        break;
                    case "pdf":
                    case "txt":
                    case "doc":
                    case "xls":
                    case "ppt":
                        FileDisplayActivity.openActivity(mContext, path, fileListAdapter.getData().get(position).getFile_name());
                        break;
                    default:
                        ToastView.showAutoDismiss(mContext, "暂不支持预览该格式的文件");
                        break;
                }

            }
        });

        fileListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                int viewId = view.getId();
                if (viewId == R.id.iv_more) {
                    // The "more" icon opens the rename/delete menu for this entry's id, position
                    // and name.
                    showEditDialog(fileListAdapter.getData().get(position).getId() + "", position, fileListAdapter.getData().get(position).getFile_name());
                } else if (viewId == R.id.iv_file_upload_delete) {
                    //删除上传
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent("文件正在上传中，确定删除吗？")
                            .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onLeftButtonClickListener() {

                                }

                                @Override
                                public void onRightButtonClickListener() {
                                    // After confirmation, the row is removed from the adapter at
                                    // once and then handed to the service's deleteUpload. If the
                                    // service is not bound yet, nothing happens.
                                    if(uploadFileService!=null){
                                        AttachmentFileBean data = fileListAdapter.getData().get(position);
                                        data.setCurrentStatus(0);
                                        fileListAdapter.getData().remove(data);
                                        fileListAdapter.notifyDataSetChanged();
                                        uploadFileService.deleteUpload(data);
                                    }
                                }
                            });
                } else if (viewId == R.id.tv_file_upload_retry) {
                    // Retry resets the row's status to 0, redraws, and resubmits the same bean to
                    // the service with the current site and customer ids.
                    if(uploadFileService !=null){
                        AttachmentFileBean data = fileListAdapter.getData().get(position);
                        data.setCurrentStatus(0);
                        fileListAdapter.notifyDataSetChanged();
                        uploadFileService.retryUpload(data,siteId,csr_customer_id);
                    }
                }
            }
        });
        dialogBottomList = new WJDialogFragmentBottomList();
        // Menu order must match the switch below: index 0 is image, 1 is video, 2 is file. Index
        // 3, "cancel", matches no case and only dismisses.
        List<String> configItems = new ArrayList<>();
        configItems.add("图片");
        configItems.add("视频");
        configItems.add("文件");
        configItems.add("取消");
        dialogBottomList.setConfigItems(configItems);
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 0:
                        //上传图片
                        checkPermission(PHOTO);
                        break;
                    case 1:
                        //视频上传
                        checkPermission(VIDEO);
                        break;
                    case 2:
                        //文件上传
                        checkPermission(FLIE);
                        break;
                }
                dialogBottomList.dismiss();
            }
        });
        getPermButton();
        initService();
    }

    /**
     * Queries the buttons allowed on "project_info" for this customer. The upload button is hidden
     * first and shown only when "project_info_edit" is in the returned list, which also lets the
     * adapter offer editing. A failed query keeps the button hidden.
     */
    private void getPermButton(){
        new PagePermButton(mContext, "project_info",csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonListBeans) {
                submit_btn.setVisibility(View.GONE);
                for (PageButtonBean.ButtonListBean button : buttonListBeans) {
                    switch (button.getIdentifier()) {
                        case "project_info_edit":    //编辑
                            submit_btn.setVisibility(View.VISIBLE);
                            fileListAdapter.setCanEdit(true);
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String mseeage) {
                submit_btn.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Registers for upload events, then starts the upload service and binds to it. Starting it as
     * well as binding means the service is not tied only to this binding. With no context, none of
     * the three steps run.
     */
    private void initService(){
        if(mContext == null){
            return;
        }
        //1监控上传
        EventBus.getDefault().register(this);

        //2开启上传服务
        Intent intent = new Intent();
        intent.setClass(mContext, UpLoadFileService.class);
        mContext.startService(intent);

        //3.通过此服务拿到binder对象进行交互
        serviceConnection = new uploadServiceConnection();
        mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs on the main thread for every upload event. Status 0 or 3 reloads the list from the
     * server. Statuses 1 and 2 put the bean at the top if the list does not already contain it (by
     * equals) and show its percentage. Status 4 shows the failure text. For example, an event with
     * status 2 and progress 45 displays "正在上传 45%". The adapter is redrawn for every status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgress(OnUploadEvent event) {
        AttachmentFileBean attachmentFileBean = event.getAttachmentFileBean();
        if(attachmentFileBean == null){
            return;
        }
        switch (attachmentFileBean.getCurrentStatus()) {
            case 0:      //开始
            case 3:      //成功
                attachmentFileBean.setProgress(0);
                attachmentFileBean.setProgressText("上传成功");
                getAttachmentFilesData(SwipyRefreshLayoutDirection.TOP);  //刷新页面
                break;
            case 1:      //压缩
                if(!fileListAdapter.getData().contains(attachmentFileBean)){
                    fileListAdapter.getData().add(0,attachmentFileBean);
                }
                attachmentFileBean.setProgressText("视频正在压缩 " + attachmentFileBean.getProgress() + "%");
                break;
            case 2:       //上传中
                if(!fileListAdapter.getData().contains(attachmentFileBean)){
                    fileListAdapter.getData().add(0,attachmentFileBean);
                }
                attachmentFileBean.setProgressText("正在上传 " + attachmentFileBean.getProgress() + "%");
                break;
            case 4:      //失败
                //失败的显示重试
                attachmentFileBean.setProgress(0);
                attachmentFileBean.setProgressText("上传失败");
                break;
        }
        fileListAdapter.notifyDataSetChanged();
    }
    /**
     * Releases the binding and the EventBus registration made in initService, so events stop
     * reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mContext != null) {
            mContext.unbindService(serviceConnection);
        }
        //            解绑监听
        EventBus.getDefault().unregister(this);
    }

    /**
     * 编辑弹框
     */
    public void showEditDialog(final String file_id, final int position, final String name) {
        dialogBottomListEdit = new WJDialogFragmentBottomList();
        List<String> configItems = new ArrayList<>();
        configItems.add("修改名称");
        configItems.add("删除文件");
        configItems.add("取消");
        dialogBottomListEdit.setConfigItems(configItems);
        dialogBottomListEdit.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 0:
                        //修改名称
                        showNickNameDialog(file_id, position, name);
                        break;
                    case 1:
                        //删除
                        String fileName = name;
                        // Long names are cut for the confirm text. For example,
                        // "ProjectPlanFinal.pdf" has more than 10 characters, so it shows as
                        // "ProjectPla...".
                        if (name.length() > 10) {
                            fileName = name.substring(0, 10) + "...";
                        }
                        new AlertDialogUtil.AlertDialogBuilder()
                                .setContent("确认删除“" + fileName + "”吗？")
                                .setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                                .setRightBtnStr("删除")
                                .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                                .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }

                                    @Override
                                    public void onRightButtonClickListener() {
                                        // The position is passed along, but fetchDeleteFile
                                        // reloads the whole list on success instead of removing
                                        // that row.
                                        fetchDeleteFile(file_id, position);
                                    }
                                });
                        break;
                    default:
                        break;
                }
                dialogBottomListEdit.dismiss();
            }
        });
        dialogBottomListEdit.show(getFragmentManager(), "show_edit");
    }

    private MyDialog myDialog;

    /**
     * 修改名称
     */
    private void showNickNameDialog(final String file_id, final int position, final String oldName) {
        myDialog = new MyDialog(mContext);
        myDialog.setTitle("修改文件名称");
        myDialog.setHintMessage("请输入文件名");
        if (!TextUtils.isEmpty(oldName)) {
            myDialog.setMessage(oldName);
        }
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (!StringUtils.isEmpty(myDialog.getEditTextString())) {
                    fetchEditFile(file_id, position, myDialog.getEditTextString());
                }
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Starts paging at page 1 with 24 items per page. Without arguments both ids stay null, and
     * project_id is then sent as the text "null".
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        Bundle arguments = getArguments();
        if (arguments != null) {
            siteId = arguments.getString("site_id");
            csr_customer_id = arguments.getString("csr_customer_id");
        }
        params.put("project_id", siteId + "");
    }

    /**
     * A top refresh resets "page" to 1 and shows the spinner. Any other direction parses the
     * stored page and adds one, for example "2" becomes "3". Either way, each parameter is then
     * copied into eventData before the request is sent.
     */
    private void getAttachmentFilesData(final SwipyRefreshLayoutDirection direction) {
        //刷新(相当于重新加载)和加载更多（相当于往后加载）
        if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {//加载更多
            Integer currentPage = Integer.parseInt(params.get("page"));
            params.put("page", currentPage + 1+ "");
        }
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz
            .getInstance(mContext)
            .getAttachmentFiles(params,
                                new Observer<BaseResponse<BaseListResponseData<AttachmentFileBean>>>() {
                                    @Override
                                    public void onCompleted() {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                                            // A failed load-more calls params.previousPage(),
                                            // which pairs with the increment above. A failed
                                            // refresh leaves page at 1.
                                            params.previousPage();
                                        }
                                        emptyView.setNetErrorView(e);
                                    }

                                    @Override
                                    public void onNext(BaseResponse<BaseListResponseData<AttachmentFileBean>> response) {
                                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                                // A refresh replaces the adapter data; a load-more
                                                // appends to it and ends the adapter's load-more
                                                // state.
                                                fileListAdapter.setNewData(response.getData().getList());
                                            } else {
                                                fileListAdapter.addData(response.getData().getList());
                                                fileListAdapter.loadMoreComplete();
                                            }

                                            //判断是否已经加载完成，如果是则不需要加载更多
                                            if (fileListAdapter.getData().size() == response.getData().getTotal()) {
                                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                                            } else {
                                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            }

                                            // The empty-state image and text are set only when the
                                            // list is empty after a successful response.
                                            if (fileListAdapter.getData().size() == 0) {
                                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);

                                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                                            }
                                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                                            // A re-login code shows the server's message, then
                                            // sends the user to the login screen.
                                            ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                                            LoginActivity.startActivityForceExit(mContext);
                                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                                            emptyView.setApiErrorView(response.getDescription());
                                        } else {
                                            emptyView.setApiErrorView(response.getDescription());
                                        }
                                    }
                                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VIDEO_CODE) {
            // 视频选择返回
            if (resultCode == Activity.RESULT_OK) {
                // The content Uri from the system video picker is turned into a file path by
                // FileUtil.getPath before the upload starts. This happens only when the result is
                // OK.
                Uri uri = data.getData();
                String path = FileUtil.getPath(mContext, uri);
                //初始化上传信息
                uploadFileService.startUploadVideo(path,siteId,csr_customer_id);
            }
        } else if (requestCode == REQUEST_FILE_CODE) {
            if(data != null){
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // FileSelectActivity returns the chosen path in the "intent_file_path" extra.
                    // The file branch does not check the result code, only that data and its
                    // extras are present.
                    String result = bundle.getString("intent_file_path");
                    uploadFileService.startUploadFile(result,siteId,csr_customer_id);
                }
            }
        } else if (((resultCode == Activity.RESULT_OK)
            && ((requestCode == 233) || (requestCode == 666)))
            || (requestCode == Constants.OFFLINE_REQUEST_CODE)) {
            List<String> photos = null;
            // 相册返回
            if (data != null) {
                // Photo results carry a string list under "SELECTED_PHOTOS". Each path is
                // compressed, or passed as-is for gifs, and then uploaded one by one.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                //压缩后上传
                for (String photoPath : photos) {
                    compressWithLsWaterPath(photoPath);
                }
            }
        } else if (requestCode == Constants.OFFLINE_REQUEST_CODE) {
            // 相册返回
            List<PicPathBean> picPathBeans = null;
            if (data != null) {
                picPathBeans = JsonConverter.parseListFromJsonString(data
                    .getStringExtra("SELECTED_PHOTOS"), PicPathBean.class);
            }
            if ((picPathBeans != null) && (picPathBeans.size() > 0)) {
                for (PicPathBean bean : picPathBeans) {
                    compressWithLsWaterPath(bean.getSrc_path());
                }
            }
        }
        // The superclass receives every result after the branches above have handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩图片后上传，gif 直接上传
     */
    public void compressWithLsWaterPath(String filePath) {
        // Empty paths and files that do not exist are skipped without any upload.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // Paths ending in ".gif" (lower case only) are uploaded unchanged. Every other image goes
        // through CompressHelper first, and the path of the compressed file is uploaded instead of
        // the original.
        if (filePath.endsWith(".gif")) {
            //初始化上传信息
            uploadFileService.startUploadFile(filePath,siteId,csr_customer_id);
        } else {
            File compressedImageFile = CompressHelper.getDefault(mContext).compressToFile(file);
            //初始化上传信息
            uploadFileService.startUploadFile(compressedImageFile.getAbsolutePath(),siteId,csr_customer_id);
        }
    }


    /**
     * Uses its own local params, so the paged list params are not changed. The loading dialog is
     * shown here and dismissed in onCompleted or onError. On success, the response data is passed
     * to the player as the video source together with the file name; otherwise the server's
     * description is shown.
     */
    private void getVideoInfo(String id, final String name) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("project_id", siteId + "");
        params.put("csr_customer_id", csr_customer_id + "");

        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz
            .getInstance(mContext)
            .getVideoInfo(params,
                                        new Observer<BaseResponse<String>>() {
                                            @Override
                                            public void onCompleted() {
                                                ProgressDialogUtil.dismissLoadingDialog();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ProgressDialogUtil.dismissLoadingDialog();
                                            }

                                            @Override
                                            public void onNext(BaseResponse<String> datas) {
                                                if (Constants.RESPONSE_OK.equals(datas.getCode())) {
                                                    VideoPlayerActivity.startActivity(mContext, datas.getData(), name);
                                                } else {
                                                    ToastView.showAutoDismiss(mContext, datas.getDescription());
                                                }
                                            }
                                        });
    }

    /**
     * 删除
     */
    private void fetchDeleteFile(final String id, final int position) {
        // project_id and id are always sent. csr_customer_id is added only when it is non-empty.
        RequestParams params = new RequestParams();
        params.put("project_id", siteId + "");
        if (!TextUtils.isEmpty(csr_customer_id)) {
            params.put("csr_customer_id", csr_customer_id + "");
        }
        params.put("id", id);
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz
            .getInstance(mContext)
            .attachmentDel(params,
                           new Observer<BaseResponse>() {
                                            @Override
                                            public void onCompleted() {
                                                ProgressDialogUtil.dismissLoadingDialog();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ProgressDialogUtil.dismissLoadingDialog();
                                            }

                                            @Override
                                            public void onNext(BaseResponse datas) {
                                                if (Constants.RESPONSE_OK.equals(datas.getCode())) {
                                                    // On success, the list is reloaded from page 1
                                                    // rather than edited locally. A failure only closes
                                                    // the loading dialog.
                                                    getAttachmentFilesData(SwipyRefreshLayoutDirection.TOP);
                                                }
                                            }
                                        });
    }

    /**
     * 编辑名称
     */
    private void fetchEditFile(final String id, final int position, final String name) {
        // Only the id and the new name are sent. The project and customer ids are not included in
        // this request.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("file_name", name);
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz
            .getInstance(mContext)
            .fetchEditFile(params,
                           new Observer<BaseResponse<String>>() {
                               @Override
                               public void onCompleted() {
                                   ProgressDialogUtil.dismissLoadingDialog();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   ProgressDialogUtil.dismissLoadingDialog();
                               }

                               @Override
                               public void onNext(BaseResponse<String> datas) {
                                   if (Constants.RESPONSE_OK.equals(datas.getCode())) {
                                       // Same handling as delete: a success code reloads page 1,
                                       // and anything else leaves the list unchanged.
                                       getAttachmentFilesData(SwipyRefreshLayoutDirection.TOP);
                                   }
                               }
                           });
    }

    private void checkPermission(int id) {
        // When write-storage permission is already granted, the picker opens right away and no
        // request is made.
        if (ContextCompat.checkSelfPermission(mContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openSDCard(id);
        } else {
            // Before API 23 (M), a missing permission does nothing. From M on, the request goes
            // through this fragment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = mContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    mContext.getPackageName());
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // The pick type is stored before the request because the result arrives later
                    // in onRequestPermissionsResult, which has no other way to know it. Write and
                    // read storage are requested together under one request code.
                    pendingPickType = id;
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                        Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored here.
        if (requestCode == Constants.REQUEST_EXTERNAL_STORAGE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant here opens the picker for the upload type that was first chosen. Only
                // grantResults[0], the write-storage result, is checked.
                openSDCard(pendingPickType);
            } else {
                // On a denial, only a hint to enable storage in settings is shown, and
                // pendingPickType stays as it was.
                ToastView.showAutoDismiss(mContext,"请去设置打开存储权限");
            }
        }
    }
    /**
     * 按类型打开视频、文件或图片选择页
     * @param id 选择类型
     */
    private void openSDCard(int id) {
        switch (id) {
            case VIDEO:
                Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                getAlbum.setType("video/*");
                getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(getAlbum, REQUEST_VIDEO_CODE);
                break;
            case FLIE:
                openFile();
                break;
            case PHOTO:
                openPhoto();
                break;
        }

    }

    private void openFile() {
        // The file selector is started from this fragment, so its result reaches this fragment's
        // onActivityResult under REQUEST_FILE_CODE.
        FileSelectActivity.startActivity(this, REQUEST_FILE_CODE);
    }

    private void openPhoto() {
        // Allows up to 9 photos, hides the camera and the preview, and lists gifs. Passing this
        // fragment makes its result come back through this fragment's onActivityResult.
        PhotoPicker.builder().setPhotoCount(9).setShowCamera(false).setPreviewEnabled(false).setShowGif(true).start(mContext, this);
    }


}
