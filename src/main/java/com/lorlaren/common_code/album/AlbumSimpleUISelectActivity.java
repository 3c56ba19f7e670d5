/*
 * Shows locally stored offline photos in a three-column grid, grouped under header rows built from
 * each photo's file name, and lets the user view, delete or pick them depending on the
 * "offline_state" extra. initData loads the list through OfflinePhotoTools, handlerHourHead
 * inserts header beans, and the adapter shows that combined list, while photoList keeps the
 * header-free list used for full-screen preview. Selection lives both in each bean's checked flag
 * and in checkList; checkItem keeps the two in step, and the delete dialog and finish button read
 * from them. In state 2 the finish button returns the chosen paths as JSON, a capture event
 * reloads the data, and deletions are announced over EventBus.
 */
package com.lorlaren.common_code.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.imageCompression.FileUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.adapter.AlbumPic2OfflineAdapter;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.PicPathBean;
import com.lorlaren.common_code.callback.OnCaptureSuccessEvent;
import com.lorlaren.common_code.callback.OnPhotoDeleteEvent;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.watermark.WaterMarkCameraActivity3;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.OfflinePhotoTools;
import com.lorlaren.common_code.widget.BottomPreAndFinishView;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 临时相册页面
 */
public class AlbumSimpleUISelectActivity extends AppBaseActivity {

    private HeadView mHeadView;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private AlbumPic2OfflineAdapter adapter;
    //独立页面状态，是查看，编辑还是选择
    private int pageState;
    private View ivOfflineAlbumToTake;
    private View llOfflineAlbumDeletePanel;
    private RadioButton rbOfflineAlbumDelete;
    private BottomPreAndFinishView bottomPreAndFinishView;
    /**
     * True while manage mode is on; the adapter is told each time it flips.
     */
    private boolean canDelete = false;
    private boolean isMulti = true;
    /**
     * Photos without header rows, indexed by the full-screen preview.
     */
    private List<PhotoQualityBean> photoList;
    /**
     * photoList with header beans inserted; this is the list the adapter holds.
     */
    private List<PhotoQualityBean> photoHourList;
    /**
     * Beans picked in the order they were tapped, which is the order used for preview and for the
     * returned result.
     */
    private ArrayList<PhotoQualityBean> checkList = new ArrayList<>();


    public static void startActivity(Context context, int state) {
        startActivity(context, state, true);
    }

    /**
     * 供外部调用打开相册的方法
     */
    public static void startActivity(Context context, int state, boolean isMulti) {
        Intent intent = new Intent(context, AlbumSimpleUISelectActivity.class);
        intent.putExtra("offline_state", state);
        intent.putExtra("isMulti", isMulti);
        //只有是选择状态才会有回调结果
        if (state == 2) {
            ((Activity) context).startActivityForResult(intent, Constants.OFFLINE_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }


    public static void startActivity(Fragment fragment, int state) {
        Intent intent = new Intent(fragment.getContext(), AlbumSimpleUISelectActivity.class);
        // isMulti is not put here, so initParams falls back to true and the page allows multiple
        // selection.
        intent.putExtra("offline_state", state);
        if (state == 2) {
            fragment.startActivityForResult(intent, Constants.OFFLINE_REQUEST_CODE);
        } else {
            fragment.startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Only the state is reread; the list is then reloaded for the new intent.
            pageState = bundle.getInt("offline_state");
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activtiy_album);
        // Registered before the first load so a capture event cannot be missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initParams();
        initHead();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fires after the camera saves a photo, so the grid reloads and shows the new picture.
     */
    @Subscribe
    public void tackPhotoSuccess(OnCaptureSuccessEvent event) {
        initData();
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("临时相册");
        mHeadView.setBackgroundColor(getResources().getColor(R.color.color_white));
        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //头部文本按条件显示
    private void initHeadRightBtn() {
        mHeadView.setRightTextBgStatue(true);
        if (pageState == 1 || pageState == 3) {
            mHeadView.setRightText("管理", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    //管理模式和查看模式切换
                    if (canDelete) {
                        mHeadView.setRightText("管理");
                        ivOfflineAlbumToTake.setVisibility(View.VISIBLE);
                        llOfflineAlbumDeletePanel.setVisibility(View.GONE);
                    } else {
                        mHeadView.setRightText("取消");
                        ivOfflineAlbumToTake.setVisibility(View.GONE);
                        llOfflineAlbumDeletePanel.setVisibility(View.VISIBLE);
                    }
                    canDelete = !canDelete;
                    adapter.setCanDelete(canDelete);
                    // Disabled on every switch; checkItem enables it once an item is checked.
                    rbOfflineAlbumDelete.setEnabled(false);
                }
            });
            bottomPreAndFinishView.setVisibility(View.GONE);
        } else if (pageState == 2) {
            mHeadView.setRightTextGone();
            bottomPreAndFinishView.setVisibility(View.VISIBLE);
        }
    }


    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageState = bundle.getInt("offline_state");
            isMulti = bundle.getBoolean("isMulti", true);
        }
    }

    private void initView() {
        findViewById(R.id.rl_next_step_panel).setVisibility(View.VISIBLE);
        TextView tvOfflineTipDate = (TextView) findViewById(R.id.tv_offline_photo_tip);
        ivOfflineAlbumToTake = findViewById(R.id.iv_offline_album_to_take);
        llOfflineAlbumDeletePanel = findViewById(R.id.ll_offline_album_delete_panel);
        rbOfflineAlbumDelete = (RadioButton) findViewById(R.id.rb_offline_album_delete);
        bottomPreAndFinishView = (BottomPreAndFinishView) findViewById(R.id.bottom_pre_finish);
        //编辑状态显示拍照按钮
        if (pageState == 3) {
            ivOfflineAlbumToTake.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(Color.WHITE);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tile size is a third of the screen width after 60dp of margins; on a 1080px screen at
        // density 3, 60dp is 180px, giving (1080 - 180) / 3 = 300px.
        int with = (AppUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 60.0F)) / 3;
        adapter = new AlbumPic2OfflineAdapter(with);
        recyclerView.setAdapter(adapter);

        emptyView = new EmptyView(this);
        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
        emptyView.setEmptyViewSubTitle("暂无内容");
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Counts the header rows before the tapped position so the adapter position maps
                // onto photoList; with rows [H, a, b, H, c], tapping c at position 4 skips two
                // headers and opens photoList index 2.
                int itemCount = 0;
                for (int k = 0; k < i; k++) {
                    if (photoHourList.get(k).isHeader) {
                        itemCount++;
                    }
                }
                PhotoPageActivity.startActivity(AlbumSimpleUISelectActivity.this, photoList, i - itemCount, false);
            }
        });
        //处理子Item选中状态
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Only a tap on the selection panel toggles the check; a tap elsewhere on the tile
                // opens the preview.
                if (view.getId() == R.id.tv_select_panel) {
                    checkItem(i);
                }
            }
        });
        // 长按监听，进入管理模式
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
                //如果是长按在标题的位置，不处理
                if (AlbumSimpleUISelectActivity.this.adapter.getData().get(i).isHeader) {
                    return false;
                }
                // Switches into manage mode the same way the header button does, but never back
                // out.
                if (!canDelete) {
                    mHeadView.setRightText("取消");
                    ivOfflineAlbumToTake.setVisibility(View.GONE);
                    llOfflineAlbumDeletePanel.setVisibility(View.VISIBLE);
                    canDelete = !canDelete;
                    AlbumSimpleUISelectActivity.this.adapter.setCanDelete(canDelete);
                    rbOfflineAlbumDelete.setEnabled(false);
                }
                //直接选中
                checkItem(i);
                return true;
            }
        });
        //底部删除
        rbOfflineAlbumDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inquiry();
            }
        });
        //底部添加图片
        ivOfflineAlbumToTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开带水印的照相机
                WaterMarkCameraActivity3.startActivity(AlbumSimpleUISelectActivity.this);
            }
        });

        //选择状态的底部按钮操作
        bottomPreAndFinishView.setOnPreClickListener(new BottomPreAndFinishView.OnPreClickListener() {
            @Override
            public void onClickPre() {
                //预览大图模式，按正常选中预览，不传实际操作的全部数据
                PhotoPageActivity.startActivity(AlbumSimpleUISelectActivity.this, checkList, 0, false);
            }

            @Override
            public void onClickFinish() {
                // With nothing picked the tap does nothing and the page stays open.
                if (checkList.size() == 0) {
                    return;
                }
                //把选中的数据回调显示到外部页面(外部回来的是json串，需要自行解析)
                ArrayList<PicPathBean> picPathBeans = new ArrayList<>();
                for (PhotoQualityBean qualityBean : checkList) {
                    // Only beans still flagged as checked are returned.
                    if (qualityBean.isChecked()) {
                        PicPathBean pathBean = new PicPathBean();
                        // The source path is the watermarked path with "_water" removed, so
                        // ".../img_water.jpg" becomes ".../img.jpg".
                        pathBean.setSrc_path(qualityBean.getPath().replace("_water", ""));
                        pathBean.setWater_path(qualityBean.getPath());
                        picPathBeans.add(pathBean);
                    }
                }
                // The result is set and the page closed only when at least one path was collected.
                if (picPathBeans.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED_PHOTOS", JsonConverter.toJsonString(picPathBeans));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        String date = DateUtils.getDeliveryDate(String.valueOf(System.currentTimeMillis()));
        tvOfflineTipDate.setText(getString(R.string.offline_photo_tip, date));
    }


    private void checkItem(int i) {
        //单选的状态下，先取消其他所有的选中状态
        if (!isMulti) {
            checkList.clear();
            for (PhotoQualityBean photoQualityBean1 : adapter.getData()) {
                photoQualityBean1.setChecked(false);
            }
        }
        //选中对应的bean类
        PhotoQualityBean photoQualityBean = adapter.getData().get(i);
        // The flag toggle and the checkList update must stay paired, since preview and the result
        // read checkList while deletion reads the flags.
        photoQualityBean.setChecked(!photoQualityBean.isChecked());
        adapter.notifyDataSetChanged();
        if (checkList.contains(photoQualityBean)) {
            checkList.remove(photoQualityBean);
        } else {
            checkList.add(photoQualityBean);
        }
        bottomPreAndFinishView.setSelectNumber(checkList.size());

        // Enables the delete button as soon as any bean in the adapter list is checked.
        for (PhotoQualityBean photoQualityBean1 : adapter.getData()) {
            if (photoQualityBean1.isChecked()) {
                rbOfflineAlbumDelete.setEnabled(true);
                break;
            }
        }
    }

    private void inquiry() {
        new AlertDialogUtil.AlertDialogBuilder().setContent("确认要删除吗？")
                .setLeftBtnStr("取消")
                .setRightBtnStr("确认")
                .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onLeftButtonClickListener() {

                    }

                    @Override
                    public void onRightButtonClickListener() {
                        List<PhotoQualityBean> data = adapter.getData();
                        Iterator<PhotoQualityBean> iterator = data.iterator();
                            // Walks the adapter's own list, dropping checked photos and every
                            // header; headers are rebuilt afterwards from what remains.
                            while (iterator.hasNext()) {
                                PhotoQualityBean qualityBean = iterator.next();
                                if (qualityBean.isChecked() || qualityBean.isHeader) {
                                    if (!qualityBean.isHeader) {
                                        String path = qualityBean.getPath();
                                        // Both the watermarked file and its "_water"-free source
                                        // file are removed from storage.
                                        FileUtil.deleteFiles(path);
                                        FileUtil.deleteFiles(path.replace("_water", ""));
                                    }
                                    iterator.remove();
                                }
                            }
                        // The adapter's list, now without headers, becomes the new photoList so
                        // preview positions match the rebuilt grid.
                        photoList = data;
                        photoHourList = handlerHourHead(data);
                        adapter.setNewData(photoHourList);
                        checkList.clear();
                        bottomPreAndFinishView.setSelectNumber(0);
                        rbOfflineAlbumDelete.setEnabled(false);
                        // When every photo has been deleted, the header's right-hand text
                        // background is hidden as well.
                        if (data.size() == 0) {
                            mHeadView.setRightTextBgGone();
                        }
                        //通知列表删除了
                        EventBus.getDefault().post(new OnPhotoDeleteEvent());
                    }
                });

    }

    /**
     * 查询临时相册数据
     */
    private void initData() {
        // Runs on create, on a new intent and after each capture, so it rebuilds the whole list
        // every time.
        OfflinePhotoTools photoTools = new OfflinePhotoTools(this);
        photoList = photoTools.getPhotoList();
        if (photoList != null && photoList.size() > 0) {
            photoHourList = handlerHourHead(photoList);
            adapter.setNewData(photoHourList);
            // Only the selection state enables updates in the adapter.
            if (pageState == 2) {
                adapter.setCanUpdate(true);
            }
            // The manage toggle or finish bar is set up only when photos exist; with none, the
            // header text background is hidden.
            initHeadRightBtn();
        } else {
            //没有数据
            adapter.setNewData(new ArrayList<PhotoQualityBean>());
            mHeadView.setRightTextBgGone();
        }
    }

    /**
     * 处理按小时添加标题的方法
     */
    private List<PhotoQualityBean> handlerHourHead(List<PhotoQualityBean> photoList) {
        List<PhotoQualityBean> photoQualityBeans = new ArrayList<>();
        // Starts with no previous name so a header is created before the first photo.
        String lastName = "";
        for (PhotoQualityBean bean : photoList) {
            String hourTitle = bean.getFile_name();
            // A header is added whenever the file name changes from the previous photo, so the
            // input must already be grouped by name; names A, A, B give [H(A), a1, a2, H(B), b],
            // but A, B, A would give three headers.
            if (!lastName.equals(hourTitle)) {
                PhotoQualityBean hourBeanTitle = new PhotoQualityBean();
                hourBeanTitle.header = hourTitle;
                hourBeanTitle.isHeader = true;
                photoQualityBeans.add(hourBeanTitle);
                lastName = bean.getFile_name();
            }
            photoQualityBeans.add(bean);
        }
        return photoQualityBeans;
    }

    @Override
    public String getPageId() {
        return "page_easy_ui_album";
    }
}
