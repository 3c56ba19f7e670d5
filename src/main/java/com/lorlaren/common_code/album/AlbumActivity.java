/*
 * Shows pictures from one of two MediaHelper loaders in a three-column grid, lets the user mark
 * pictures, and sends the first marked path out through EventBus before closing. The launch mode
 * decides which loader initData uses and whether the adapter gets its last constructor flag. Paths
 * passed in as ORIGINAL_PHOTOS start selected and are locked. Tapping a cell previews that one
 * picture, and the bottom bar either previews all marked pictures or finishes. Both back routes
 * post OnWaterCameraBackEvent. Selection state lives in the adapter and is read back through
 * getSelectedIds.
 */
package com.lorlaren.common_code.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.adapter.AlbumPicAdapter;
import com.lorlaren.common_code.album.bean.MediaSelectorFile;
import com.lorlaren.common_code.album.bean.MediaSelectorFolder;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnWaterCameraBackEvent;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.widget.BottomPreAndFinishView;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlbumActivity extends AppBaseActivity {

    /**
     * 相册选择模式 多选
     */
    public static final int MODE_MULTI = 0x22;
    /**
     * 相册内部模式 多选
     */
    public static final int MODE_MULTI_INSIDE = 0x34;
    /**
     * 相册选择模式 单选
     */
    public static final int MODE_SINGLE = 0x33;
    /**
     * 相册内部模式 单选
     */
    public static final int MODE_SINGLE_INSIDE = 0x35;
    private RecyclerView recyclerView;
    private AlbumPicAdapter adapter;

    private int columnNumber;
    private int maxCount;
    private int previewGroupType;
    private ArrayList<String> originalPhotos;
    private boolean previewEnabled;
    private boolean showCamera;
    private boolean showGif;

    Map<String, String> pathMap = new HashMap<>();
    private BottomPreAndFinishView bottomPreAndFinishView;
    /**
     * Holds the paths copied from ORIGINAL_PHOTOS. Any toggle on one of these paths is refused
     * with a toast, so they keep the selection given to them in onCreate.
     */
    private ArrayList photosUnselect = new ArrayList();
    private HeadView mHeadView;
    /**
     * Set from the "mode" extra in onCreate and possibly replaced by EXTRA_MODE in initParams. A
     * value other than the four MODE_ constants makes initData load nothing.
     */
    private int selectMode;

    /**
     * Sets only the "mode" extra, so every value read in initParams takes its default and
     * ORIGINAL_PHOTOS is null, which leaves nothing locked.
     */
    public static void startActivity(Context context, int mode) {
        Intent i = new Intent(context, AlbumActivity.class);
        i.putExtra("mode", mode);
        context.startActivity(i);
    }

    /**
     * Must run after onCreate has read "mode", because EXTRA_MODE falls back to the current
     * selectMode.
     */
    private void initParams() {
        Intent intent = getIntent();
        columnNumber = getIntent().getIntExtra("column", 3);
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        previewGroupType = getIntent().getIntExtra("EXTRA_GROUP_TYPE", 0);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        // keep the mode passed as "mode" unless EXTRA_MODE is given
        selectMode = intent.getIntExtra("EXTRA_MODE", selectMode);
        if (originalPhotos != null) {
            photosUnselect.addAll(originalPhotos);
        }
    }




    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not read, so relaunching into the existing instance keeps its old mode
        // and selection.
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_album);
        setStatusBar(R.color.color_EFF3F6);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt yields 0 when "mode" is missing, which matches no MODE_ constant unless
            // EXTRA_MODE supplies one.
            selectMode = extras.getInt("mode");
        }
        initParams();
        initHead();

        bottomPreAndFinishView = (BottomPreAndFinishView) findViewById(R.id.bottom_pre_finish);
        bottomPreAndFinishView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Cell width is the screen width less 60dp, split in three. For example, on a 1080px
        // screen where 60dp is 180px, the width is (1080-180)/3 = 300px.
        int width = (AppUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 60.0F)) / 3;
        // Only MODE_MULTI sets the adapter's last flag; MODE_MULTI_INSIDE passes false, like the
        // single modes.
        adapter = new AlbumPicAdapter(width, false, selectMode == MODE_MULTI);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MediaSelectorFile item = AlbumActivity.this.adapter.getData().get(position);

                // The preview gets a one-item list built from the tapped file, opened at index 0.
                // The same file path fills the small, normal and big path slots.
                List<PhotoQualityBean> list = new ArrayList<>();
                PhotoQualityBean bean = new PhotoQualityBean();
                bean.setFile_name(item.fileName);
                bean.setFile_size(item.fileSize);
                bean.setFile_path(item.filePath);
                bean.setFile_width(item.width);
                bean.setFile_height(item.height);
                bean.setPath_small(item.filePath);
                bean.setPath(item.filePath);
                bean.setPath_big(item.filePath);
                bean.setMime_type(item.mimeType);
                list.add(bean);


                PhotoPageActivity.startActivity(AlbumActivity.this, list, 0, false);



            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_select_panel) {
                    MediaSelectorFile item = AlbumActivity.this.adapter.getData().get(position);
                    // Locked paths never reach setSelected, so they can be neither added nor
                    // removed. After each accepted toggle the counter shows the adapter's selected
                    // count.
                    if (!photosUnselect.contains(item.filePath)) {
                        AlbumActivity.this.adapter.setSelected(item.filePath);
                        bottomPreAndFinishView.setSelectNumber(AlbumActivity.this.adapter.getSelectedIds().size());
                    } else if (photosUnselect.contains(item.filePath)) {
                        Toast.makeText(AlbumActivity.this, "已上传图片不能取消", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        if (originalPhotos != null && originalPhotos != null) {
            // Preselection happens before initData, so the ids are already set when the grid data
            // arrives.
            adapter.setSelectedIds(originalPhotos);
        }



        bottomPreAndFinishView.setOnPreClickListener(new BottomPreAndFinishView.OnPreClickListener() {
            @Override
            public void onClickPre() {
                // The preview shows only the marked pictures, in grid order, starting from the
                // first.
                PhotoPageActivity.startActivity(AlbumActivity.this, getCheckList(), 0, false);
            }

            @Override
            public void onClickFinish() {
                String path;
                // Only the first selected path is sent, as both event arguments, even when several
                // are marked. With none marked, the activity stays open.
                if (adapter.getSelectedIds() != null && adapter.getSelectedIds().size() != 0) {
                    path = adapter.getSelectedIds().get(0);
                } else {
                    ToastView.showAutoDismiss(AlbumActivity.this, "请选择图片");
                    return;
                }

                EventBus.getDefault().post(new OnSetWaterPhotoEvent(path, path));
                finish();

            }

        });
        initData();
    }

    /**
     * Walks the loaded grid data and keeps each file whose path is in the adapter's selected set.
     * The result therefore follows grid order rather than tap order, and it drops selected paths
     * that the loaded folder does not contain.
     */
    private List<PhotoQualityBean> getCheckList() {
        List<MediaSelectorFile> list = adapter.getData();
        List<PhotoQualityBean> photos = new ArrayList();
        for (MediaSelectorFile tempFile : list) {
            if (adapter.getSelectedIds().contains(tempFile.filePath)) {
                PhotoQualityBean bean = new PhotoQualityBean();
                bean.setFile_name(tempFile.fileName);
                bean.setFile_size(tempFile.fileSize);
                bean.setFile_path(tempFile.filePath);
                bean.setFile_width(tempFile.width);
                bean.setFile_height(tempFile.height);
                bean.setPath_small(tempFile.filePath);
                bean.setPath(tempFile.filePath);
                bean.setPath_big(tempFile.filePath);
                bean.setMime_type(tempFile.mimeType);
                photos.add(bean);
            }
        }
        return photos;
    }


    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightTextStatue(true);
        // The header back button posts the same OnWaterCameraBackEvent as the system back key,
        // then closes.
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OnWaterCameraBackEvent());
                AlbumActivity.this.finish();
            }
        });
    }



    protected void initData() {
        MediaHelper mediaHelper = new MediaHelper(this);

        // Both branches show only the first folder returned. A null or empty result leaves the
        // grid empty.
        if (selectMode == MODE_MULTI || selectMode == MODE_SINGLE) {
            mediaHelper.loadMedia(false, false, new ILoadMediaResult() {

                @Override
                public void mediaResult(List<MediaSelectorFolder> list) {
                    if (list != null && list.size() > 0) {
                        adapter.setNewData(list.get(0).fileData);
                    }
                }


            });
        } else if (selectMode == MODE_MULTI_INSIDE || selectMode == MODE_SINGLE_INSIDE) {
            mediaHelper.loadInsidePic(new ILoadMediaResult() {

                @Override
                public void mediaResult(List<MediaSelectorFolder> list) {
                    if (list != null && list.size() > 0) {
                        adapter.setNewData(list.get(0).fileData);
                    }
                }


            });


        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The event is posted after super, which has already started finishing the activity.
        super.onBackPressed();
        EventBus.getDefault().post(new OnWaterCameraBackEvent());
    }

    @Override
    public String getPageId() {
        return "page_easy_ui_album";
    }
}
