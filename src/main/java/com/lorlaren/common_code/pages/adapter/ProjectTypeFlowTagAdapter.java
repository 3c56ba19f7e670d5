/*
 * Feeds a tag-flow view with a list of Item objects, showing each one as a fixed-width text tag
 * sized so three fit across a row. Callers fill the list through onlyAddAll or clearAndAddAll, and
 * each call that adds data triggers a redraw. No tag is reported as initially selected.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.tagflow.OnInitSelectedPosition;
import com.lorlaren.common_code.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectTypeFlowTagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<Item> mDataList;

    public ProjectTypeFlowTagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * The width percent and column count arguments are not stored, so this builds the same empty
     * adapter as the one-argument form.
     */
    public ProjectTypeFlowTagAdapter(Context context, double widthPercent, int cols) {
        mContext = context;
        mDataList = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Item getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.tag_single_item, null);
        TextView mTvTag = view.findViewById(R.id.tv_tag);

        // Splits the screen width, less 48 dp, into three equal tag widths using integer division.
        // On a 1080 px screen where dp2px gives 144 for 48, each tag is (1080 - 144) / 3 = 312 px
        // wide.
        mTvTag.setWidth((AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 48)) / 3);
        mTvTag.setTextSize(12);
        mTvTag.setText(getItem(position).getName());
        return view;
    }

    /**
     * Returns false for every position, so no tag starts selected.
     */
    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }

    /**
     * Appends the items and redraws; a null list is ignored and sends no notification.
     */
    public void onlyAddAll(List<Item> datas) {
        if (datas != null) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * The list is emptied before the null check in onlyAddAll, so null input still clears the tags
     * but sends no change notification.
     */
    public void clearAndAddAll(List<Item> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }

    /**
     * Returns the backing list itself, so edits made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<Item> getData() {
        return mDataList;
    }
}
