/*
 * Supplies read-only client label tags to a flow layout, each showing only the item's name. Unlike
 * the editable tag adapter, it sets no width and no background. Tags are appended with onlyAddAll
 * or replaced with clearAndAddAll.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.tagflow.OnInitSelectedPosition;
import com.lorlaren.common_code.R;

import java.util.ArrayList;
import java.util.List;

public class ClientLabelReadFlowTagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<Item> mDataList;

    public ClientLabelReadFlowTagAdapter(Context context) {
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
        // A new view is inflated on every call and convertView is ignored.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_client_label_read, null);
        TextView tagTv = convertView.findViewById(R.id.tv_tag);
        tagTv.setText(getItem(position).getName());
        return convertView;
    }


    /**
     * A null list is ignored. A non-null list is appended and the view redraws.
     */
    public void onlyAddAll(List<Item> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * The notify after clearing lets a null list still empty the view. A non-null list then
     * triggers a second redraw through onlyAddAll.
     */
    public void clearAndAddAll(List<Item> dataList) {
        mDataList.clear();
        notifyDataSetChanged();
        onlyAddAll(dataList);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }
}
