/*
 * Supplies a list-style adapter of five tags, 1 to 5, each followed by a room-kind suffix chosen
 * from the constructor type. It tracks at most one selected index. setSelectedPosition toggles the
 * selection and redraws, and getView marks the matching tag as selected.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.common_code.R;

import java.util.ArrayList;

public class HouseTypeAdapter extends BaseAdapter {

    private ArrayList<String> mData;
    private String suffix = "";
    /**
     * Index of the selected tag, or -1 when nothing is selected.
     */
    private int position = -1;

    // 1-室 2-厅 3-厨 4-卫
    public HouseTypeAdapter(int type) {
        // A type outside 1 to 4 leaves the suffix empty, giving the plain tags 1 to 5.
        if (type == 1){
            suffix ="室";
        } else if (type == 2) {
            suffix ="厅";
        } else if (type == 3) {
            suffix ="厨";
        } else if (type == 4) {
            suffix ="卫";
        }
        initData();
    }

    private void initData() {
        mData = new ArrayList<>();
        for (int i=1; i<=5; i++){
            mData.add(i+suffix);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_item,null);
        TextView tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        tv_tag.setText(getItem(position));
        if (this.position == position){
            tv_tag.setSelected(true);
        } else {
            tv_tag.setSelected(false);
        }
        return itemView;
    }

    public void setSelectedPosition(int position){
        // Choosing the current index again clears it, so selecting 2 twice leaves -1.
        if (this.position == position){
            this.position = -1;
        } else {
            this.position = position;
        }
        // Redraws the list so each tag's selected state follows the new index.
        notifyDataSetChanged();
    }

    public int getSelection(){
        return position;
    }
}
