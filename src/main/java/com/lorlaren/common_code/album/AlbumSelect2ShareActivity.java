/*
 * Lets the user pick up to six photos from a given list and returns the picked paths to the caller
 * as an activity result. Both input lists arrive as JSON extras and are parsed in onCreate. The
 * waterphotoPath entries become the adapter's initial selection, which is compared against each
 * photo's small path. Each toggle goes through the adapter and rewrites the header counter. The
 * header's right text returns the adapter's selected list with RESULT_OK, while the back button
 * finishes without a result.
 */
package com.lorlaren.common_code.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.adapter.AlbumPic2ShareAdapter;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumSelect2ShareActivity extends AppBaseActivity {


    private RecyclerView recyclerView;
    private AlbumPic2ShareAdapter adapter;
    private HeadView mHeadView;
    /**
     * Both lists stay empty when the intent has no extras.
     */
    private List<PhotoQualityBean> photoList = new ArrayList<>();
    private List<String> waterphotoPath = new ArrayList<>();
    /**
     * Maps each waterphotoPath entry to the photo at the same index; filled at the end of
     * onCreate.
     */
    private Map<String, PhotoQualityBean> pathMap = new HashMap<>();

    /**
     * Both lists travel as JSON strings. Callers receive the result in onActivityResult with
     * request code Constants.REQUEST_SHARE_CODE (49).
     */
    public static void startActivity(Activity mContext, List<PhotoQualityBean> photoList, List<String> waterPhotoPaths) {
        Intent i = new Intent(mContext, AlbumSelect2ShareActivity.class);
        i.putExtra("photo_path", JsonConverter.toJsonString(photoList));
        i.putExtra("photo_water_path", JsonConverter.toJsonString(waterPhotoPaths));
        mContext.startActivityForResult(i, Constants.REQUEST_SHARE_CODE);
    }


    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                AlbumSelect2ShareActivity.this.finish();
            }
        });
        mHeadView.setRightTextBgStatue(true);
        // The label starts at 0/6 and is rewritten once the preselected paths are set and on
        // every toggle.
        mHeadView.setRightText("完成(0/6)", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The result is the adapter's selected path list, stored as a String ArrayList
                // extra.
                i.putExtra("photo_path", adapter.getSelectedIds());
                AlbumSelect2ShareActivity.this.setResult(RESULT_OK, i);
                AlbumSelect2ShareActivity.this.finish();
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activtiy_album);

        setStatusBar(R.color.color_EFF3F6);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            photoList = JsonConverter.parseListFromJsonString(extras.getString("photo_path"), PhotoQualityBean.class);
            waterphotoPath = JsonConverter.parseListFromJsonString(extras.getString("photo_water_path"), String.class);
        }

        initHead();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        int width = (AppUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 60.0F)) / 3;
        adapter = new AlbumPic2ShareAdapter(width);
        adapter.setSelectedIds(waterphotoPath);
        // Shows the preselected count before any tap; for example, two preselected paths give
        // 完成(2/6).
        mHeadView.setRightText("完成(" + adapter.getSelectedIds().size() + "/6)");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The preview receives the whole photo list and opens at the tapped position,
                // while the child click below only toggles.
                PhotoPageActivity.startActivity(AlbumSelect2ShareActivity.this, AlbumSelect2ShareActivity.this.adapter.getData(), position, false);


            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_select_panel) {
                    PhotoQualityBean item = AlbumSelect2ShareActivity.this.adapter.getData().get(position);



                    ArrayList<String> selectList = AlbumSelect2ShareActivity.this.adapter.getSelectedIds();

                    // Once six are selected, only a photo already in the set may be toggled, so
                    // the user can deselect but cannot add a seventh.
                    if (AlbumSelect2ShareActivity.this.adapter.getSelectedIds().size() == 6 && !selectList.contains(item.getPath_small())) {
                        ToastView.showAutoDismiss(getApplicationContext(), "最多只能选择6张图");
                        return;
                    }

                    // The selection key is the small path, so the returned list holds small paths,
                    // and preselected entries are compared against small paths.
                    AlbumSelect2ShareActivity.this.adapter.setSelected(item.getPath_small());
                    mHeadView.setRightText("完成(" + AlbumSelect2ShareActivity.this.adapter.getSelectedIds().size() + "/6)");
                }
            }
        });


        // Pairs entries by index, so photoList must hold at least as many items as waterphotoPath,
        // or get(i) throws IndexOutOfBoundsException. A repeated path keeps the later photo.
        for (int i = 0; i < waterphotoPath.size(); i++) {
            pathMap.put(waterphotoPath.get(i), photoList.get(i));
        }


        // The data is set after the selection and the listeners, so the first bind already sees
        // the preselected ids.
        adapter.setNewData(photoList);

    }

    @Override
    public String getPageId() {
        return "page_easy_ui_album";
    }
}
