/*
 * Binds each entry of the more dialog by writing the item's name into its single text view.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MoreBean;

/**
 * 更多弹窗的adapter
 */
public class DialogAdapter extends BaseQuickAdapter<MoreBean, BaseViewHolder> {

    private Context mContext;

    public DialogAdapter(Context context) {
        super(R.layout.item_dynamic_more);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreBean item) {
        // Each bind overwrites the text, so a recycled row never keeps an earlier name.
        TextView moreView = (TextView) helper.getView(R.id.tv_item);
        moreView.setText(item.getItemName());
    }
}
