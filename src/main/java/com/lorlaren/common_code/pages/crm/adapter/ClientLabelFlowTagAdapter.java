/*
 * Supplies editable client label tags to a flow layout, each tag set to a fixed width so that
 * three fit across the screen, minus a padding, and drawn with a caller-chosen background
 * drawable. Items are appended or replaced through onlyAddAll and clearAndAddAll, and no tag is
 * reported as initially selected.
 */
package com.lorlaren.common_code.pages.crm.adapter;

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

public class ClientLabelFlowTagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<Item> mDataList;
    /**
     * Integer division by 3 floors the result. For example, a 1080 px screen with 30 dp padding at
     * density 3 gives (1080 - 90) / 3 = 330 px.
     */
    int labelWidth;
    /**
     * This is a drawable resource id, resolved again in every getView call.
     */
    private int bg;

    public ClientLabelFlowTagAdapter(Context context, int padding,  int bg) {
        mContext = context;
        mDataList = new ArrayList<>();
        labelWidth = (AppUtils.getScreenWidth(context)-DensityUtil.dp2px(context,padding))/3;
        this.bg =bg;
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

        // A new view is inflated on every call and convertView is ignored. No parent is passed, so
        // the inflated root's layout params are not applied.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_client_label, null);
        TextView tagTv = (TextView)convertView.findViewById(R.id.tv_tag);
        tagTv.setText(getItem(position).getName());
        tagTv.setWidth(labelWidth);
        tagTv.setBackground(mContext.getResources().getDrawable(bg));
        return convertView;
    }



    /**
     * A null list is ignored and causes no redraw. A non-null list is appended after the existing
     * tags.
     */
    public void onlyAddAll(List<Item> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Clearing first means a null list leaves the adapter empty. The notify after the call covers
     * that null case, which onlyAddAll skips.
     */
    public void clearAndAddAll(List<Item> dataList) {
        mDataList.clear();
        onlyAddAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }
}
