/*
 * A plain list adapter of strings that supplies tag views to a FlowTagLayout. Each tag is a
 * tag_single_item view with its text set and the unchecked background. Data enters only through
 * onlyAddAll or clearAndAddAll. isSelectedPosition marks no tag as selected initially.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.base.common.widget.tagflow.OnInitSelectedPosition;
import com.lorlaren.common_code.R;

import java.util.ArrayList;
import java.util.List;

public class StopFlowTagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    /**
     * Owned by the adapter and created empty. The reference is final, but its contents are
     * replaced through the two add methods.
     */
    private final List<String> mDataList;

    public StopFlowTagAdapter(Context context,double weightRatio,int heightRatio) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public StopFlowTagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public int getCount() {
        return mDataList.size();
    }

    /**
     * Delegates to List.get, so a position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public String getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // a new view is inflated for every call, convertView is not reused
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.tag_single_item, null);
        TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        // Every tag gets the unchecked background, whatever its position.
        tvTag.setBackgroundResource(R.drawable.bg_single_unchecked);

        tvTag.setText(getItem(position));

        return itemView;
    }

    /**
     * A null list is ignored and sends no notification. Elements are appended after the existing
     * ones, so duplicates are kept.
     */
    public void onlyAddAll(List<String> datas) {
        if (datas != null) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears first and then appends. Passing null therefore leaves the list empty, and observers
     * are not notified because onlyAddAll returns early.
     */
    public void clearAndAddAll(List<String> datas){
        mDataList.clear();
        onlyAddAll(datas);
    }

    /**
     * Returns false for every position, so the tag layout starts with no tag preselected.
     */
    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }
}
