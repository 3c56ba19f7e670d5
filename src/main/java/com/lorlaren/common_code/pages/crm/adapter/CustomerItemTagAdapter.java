/*
 * Supplies label chips to a FlowTagLayout from an internal list of config items. Callers replace
 * the contents with clearAndAddAll or append with onlyAddAll, and each non-null change notifies
 * the layout to rebuild its chips.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerItemTagAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Owned by the adapter and never reassigned, only cleared and refilled.
     */
    private final List<Item> mDataList;

    public CustomerItemTagAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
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
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new chip on each call and styles it with a fixed background, the middle text
        // colour and 9sp size before setting the item's name.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_client_label, null);

        TextView textView = convertView.findViewById(R.id.tv_tag);
        textView.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_label_read_small));

        Item dataBean = getItem(position);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_text_middle));
        textView.setTextSize(9);
        textView.setText("" + dataBean.getName());
        return convertView;
    }


    public void onlyAddAll(List<Item> dataList) {
        // A null list adds nothing and skips the redraw.
        if (dataList != null) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void clearAndAddAll(List<Item> list) {
        mDataList.clear();
        onlyAddAll(list);
    }

}
