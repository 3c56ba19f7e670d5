/*
 * Feeds a tag-flow view with plain strings, each shown in an item_tag_remark row with the string
 * as its text. Callers fill it through onlyAddAll or clearAndAddAll, which redraw the flow. No tag
 * starts selected.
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

public class RemarkFlowTagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<String> mDataList;

    public RemarkFlowTagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * The width percent and column count arguments are not stored, so the result is the same empty
     * adapter as the one-argument form.
     */
    public RemarkFlowTagAdapter(Context context, double widthPercent, int cols) {
        mContext = context;
        mDataList = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public String getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time and convertView is not reused. The tag keeps whatever
        // size its layout gives it.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_remark, null);
        TextView mTvTag = view.findViewById(R.id.tv_tag);
        mTvTag.setText(getItem(position));
        return view;
    }

    /**
     * Returns false for every position.
     */
    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }

    /**
     * Null input is skipped with no redraw.
     */
    public void onlyAddAll(List<String> datas) {
        if (datas != null) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears first, so null input empties the list without sending a change notification.
     */
    public void clearAndAddAll(List<String> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }

}
