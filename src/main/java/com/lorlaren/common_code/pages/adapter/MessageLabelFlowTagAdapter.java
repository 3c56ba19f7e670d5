/*
 * Turns SMS templates into small tag labels for a flow-tag layout, with each label showing the
 * template's dic_key in the theme colour. Data goes into an internal list only through onlyAddAll
 * or clearAndAddAll, and getView reads that list back by position. No position is ever reported as
 * selected at first.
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
import com.lorlaren.common_code.bean.SmsTemplateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器
 * 
 */
public class MessageLabelFlowTagAdapter extends BaseAdapter implements OnInitSelectedPosition {

    private final Context mContext;
    /**
     * The adapter owns this list and it starts empty, so getCount is 0 until data is added.
     */
    private final List<SmsTemplateBean> mDataList;


    public MessageLabelFlowTagAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }


    @Override
    public SmsTemplateBean getItem(int position) {
        return mDataList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new tag view is inflated on every call and convertView is not reused. With a null
        // root, the layout's root layout params are not applied against the parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_single_item, null);
        TextView tvItem = (TextView) view.findViewById(R.id.tv_tag);
        // Clearing the background and fixing the size and colour in code overrides whatever the
        // tag layout declares.
        tvItem.setBackground(null);
        tvItem.setTextSize(12);
        tvItem.setTextColor(mContext.getResources().getColor(R.color.color_theme));
        tvItem.setText(getItem(position).getDic_key());
        return view;
    }


    /**
     * Appends to the current items instead of replacing them. A null list is ignored.
     */
    public void onlyAddAll(List<SmsTemplateBean> datas) {
        if (datas != null) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }
    }


    /**
     * The list is cleared before the null check, so passing null still removes every item.
     */
    public void clearAndAddAll(List<SmsTemplateBean> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }


    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }

}
