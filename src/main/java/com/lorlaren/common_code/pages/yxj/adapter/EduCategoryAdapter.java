/*
 * A plain BaseAdapter for education categories that keeps its own list, filled through onlyAddAll
 * or clearAndAddAll. Each cell shows the category name at one third of the width left after 60dp
 * is removed. Under the name is a line whose color cycles through a fixed palette by position.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

import java.util.ArrayList;
import java.util.List;

public class EduCategoryAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Item> mDataList;

    /**
     * Nine colors: position 9 wraps back to the first color, position 10 to the second, and so on.
     */
    private int[] underlineColor = {
            R.color.color_3396fb, R.color.color_fbbb33, R.color.color_30e55f,
            R.color.color_f67c5b, R.color.color_9e8de8, R.color.color_efd421,
            R.color.color_37d9d7, R.color.color_e88db8, R.color.color_899ae5,
    };

    public EduCategoryAdapter(Context context) {
        this.mContext = context;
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
        // The position doubles as the id, so ids follow positions and change whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, with a null parent; the name view's own layout
        // params still exist, which the width change below relies on.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_edu_category, null);

        TextView tvCategoryName = convertView.findViewById(R.id.tv_category_name);
        tvCategoryName.setText(mDataList.get(position).getName());

        // Width = (screen width − 60dp) / 3, e.g. 1080px at 3x density gives (1080 − 180) / 3 =
        // 300px.
        int itemWidth = (AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 60)) / 3;
        ViewGroup.LayoutParams layoutParams = tvCategoryName.getLayoutParams();
        layoutParams.width = itemWidth;
        tvCategoryName.setLayoutParams(layoutParams);

        convertView.findViewById(R.id.view_underline).setBackgroundColor(
                mContext.getResources().getColor(
                        underlineColor[position % underlineColor.length]
                ));

        return convertView;
    }

    /**
     * A null list is ignored, leaving both the data and the view unchanged.
     */
    public void onlyAddAll(List<Item> list) {
        if (list != null) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * The clear happens before the null check in onlyAddAll, so passing null empties the data
     * without a notifyDataSetChanged call.
     */
    public void clearAndAddAll(List<Item> list) {
        mDataList.clear();
        onlyAddAll(list);
    }


}
