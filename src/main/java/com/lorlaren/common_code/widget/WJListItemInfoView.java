/*
 * Shows a name and an info text as a pair, inflating its layout once and offering one setter that
 * fills or hides both TextViews.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

/**
 * @desc : item信息展示（name+info）
 */
public class WJListItemInfoView extends LinearLayout {

    private TextView tvItemName;
    private TextView tvItemInfo;

    public WJListItemInfoView(Context context) {
        this(context, null);
    }

    public WJListItemInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_item_info,this,true);
        tvItemName = view.findViewById(R.id.tv_item_name);
        tvItemInfo = view.findViewById(R.id.tv_item_info);
    }

    /**
     * item name info 展示
     * @param name
     * @param info
     */
    public void setNameAndInfo(String name,String info){
        // A null or empty name hides its TextView with GONE so it takes no space; non-empty text
        // makes it visible again, which matters when the view is reused in lists.
        if(!TextUtils.isEmpty(name)){
            tvItemName.setVisibility(VISIBLE);
            tvItemName.setText(name);
        }else {
            tvItemName.setVisibility(GONE);
        }

        // info follows the same rule on its own, so either, both or neither text can show.
        if(!TextUtils.isEmpty(info)){
            tvItemInfo.setVisibility(VISIBLE);
            tvItemInfo.setText(info);
        }else {
            tvItemInfo.setVisibility(GONE);
        }
    }
}
