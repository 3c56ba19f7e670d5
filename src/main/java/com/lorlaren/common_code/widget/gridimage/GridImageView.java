/*
 * Shows a set of images in a RecyclerView grid inside this LinearLayout, and hides the whole view
 * when given no images. Callers pass either ready PhotoQualityBean entries to setUrlList or
 * attachment beans to setAttachList, which converts them and then calls setUrlList. Each non-empty
 * update copies the list into mUrlList and rebinds the grid in notifyDataSetChanged. Tapping an
 * image child opens PhotoPageActivity on the adapter's data at that position, and each touch
 * release on the grid is passed to an optional listener. The column count and offset are read only
 * during that rebind, so set them before setting the data.
 */
package com.lorlaren.common_code.widget.gridimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ActivityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.List;

public class GridImageView extends LinearLayout {

    private RecyclerView nine_grid_view;
    /**
     * Owned copy of the last non-empty list given to setUrlList, handed to the adapter on every
     * rebind. An empty or null update hides the view but leaves this list unchanged.
     */
    private List<PhotoQualityBean> mUrlList = new ArrayList();
    GridImageAdapter gridImageAdapter;
    /**
     * Screen width read once at construction. Minus offset, it is the width the adapter splits
     * between columns.
     */
    int screenWidth;
    private OnRecyclerViewTouchListener listener;
    private Context mContext;
    // 固定列数，0 表示按图片数量自动决定
    private int always_column = 0;
    /**
     * Subtracted from screenWidth before the adapter sizes its columns. It is only read when
     * notifyDataSetChanged runs.
     */
    private int offset = 0;

    public void setAlways_column(int always_column) {
        this.always_column = always_column;
    }

    public GridImageView(Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public GridImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_grid_nine_image, this);
        screenWidth = ActivityUtil.getScreenWidth(context);
        nine_grid_view = findViewById(R.id.nine_grid_view);
        nine_grid_view.setFocusableInTouchMode(false);
        nine_grid_view.requestFocus();
        gridImageAdapter = new GridImageAdapter();
        gridImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.image) {
                    PhotoPageActivity.startActivity(context, gridImageAdapter.getData(), position, false);
                }
            }
        });
        // Default cap of nine images on the adapter; setMaxImage can change it later.
        gridImageAdapter.setMax_image(9);
        nine_grid_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-up event notifies the listener. Returning false lets the
                // RecyclerView's own touch handling still run.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onTouch();
                    }
                }
                return false;
            }
        });
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setUrlList(List<PhotoQualityBean> list) {
        // A null or empty list only hides the view; the images shown before stay in mUrlList.
        if (list != null && list.size() != 0) {
            this.setVisibility(View.VISIBLE);
            mUrlList.clear();
            mUrlList.addAll(list);
            notifyDataSetChanged();
        } else {
            this.setVisibility(View.GONE);
        }
    }


    public void setAttachList(List<AttachListBean> list) {
        List<PhotoQualityBean> qualityBeanList = new ArrayList<>();
        if (list.size() > 0) {
            for (AttachListBean bean : list) {
                ImgBean demo_img = bean.getDemo_img(); //体验图
                ImgBean origin_img = bean.getOrigin_img(); // 原始图
                ImgBean water_img = bean.getWater_img();// 电子化
                PhotoQualityBean photoBean = new PhotoQualityBean();
                // The origin image supplies the base path, the two suffixed paths and the size. An
                // entry without an origin image is dropped at the end of the loop, even if it
                // carries other images.
                if (origin_img != null) {
                    photoBean.setPath(origin_img.getFile_path());
                    photoBean.setPath_small(origin_img.getFile_path() + "!m");
                    photoBean.setPath_big(origin_img.getFile_path() + "!l");
                    photoBean.setFile_height(origin_img.getFile_height());
                    photoBean.setFile_width(origin_img.getFile_width());
                }
                // Runs after the origin block, so a watermark image replaces the big path set
                // there.
                if (water_img != null) {
                    //带属性标
                    photoBean.setPath_big(water_img.getFile_path() + "!l");
                }
                if (demo_img != null) {
                    photoBean.setDemoImg(demo_img);
                }
                if (origin_img != null) {
                    qualityBeanList.add(photoBean);
                }
            }
        }
        // Always called, so an input in which no entry has an origin image hides the view.
        setUrlList(qualityBeanList);
    }

    public void setMaxImage(int maxImage) {
        if (gridImageAdapter != null) {
            gridImageAdapter.setMax_image(maxImage);
        }
    }

    private void notifyDataSetChanged() {
        int columnCount;
        // Automatic choice by count: 1 image gives 1 column, 2 give 2, and 3 or more give 3. For
        // example, four images lay out as a row of 3 plus a row of 1.
        if (always_column == 0) {
            if (mUrlList.size() == 1) {
                columnCount = 1;
            } else if (mUrlList.size() == 2) {
                columnCount = 2;
            } else {
                columnCount = 3;
            }
        } else {
            columnCount = always_column;
        }
        // A new layout manager is built on every update so that a changed column count takes
        // effect.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, columnCount);
        nine_grid_view.setLayoutManager(layoutManager);
        // The adapter receives the column count with the usable width, screenWidth minus offset.
        gridImageAdapter.setColumnAndWidth(columnCount, screenWidth - offset);
        nine_grid_view.setAdapter(gridImageAdapter);
        gridImageAdapter.setNewData(mUrlList);
    }


    public interface OnRecyclerViewTouchListener {
        void onTouch();
    }

    public void setOnRecyclerViewTouchListener(OnRecyclerViewTouchListener listener) {
        this.listener = listener;
    }
}
