/*
 * Shows the spaces as single-choice chips. The row whose layout position equals selectPos gets the
 * checked background and white text; every other row gets the unchecked look. The host sets the
 * choice through setSelectPos and reads it back through getSelectData.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;

/**
 *  空间选择适配器
 *
 */

public class ItemSpaceAdapter extends BaseQuickAdapter<PriceStoreSpaceBean,BaseViewHolder>{

    /**
     * -1 means nothing is selected. Otherwise this is an index into getData().
     */
    int selectPos = -1;

    public ItemSpaceAdapter() {
        super(R.layout.item_add_space);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceStoreSpaceBean priceStoreSpaceBean) {
        final int pos = helper.getLayoutPosition() ;
        helper.setText(R.id.tv_space_name, priceStoreSpaceBean.getSpace_name());

        TextView tv = helper.getView(R.id.tv_space_name);
        if (pos == selectPos ){
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_single_checked));
            tv.setTextColor(Color.parseColor("#ffffff"));
        }else{
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_single_unchecked));
            tv.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Returns null while nothing is selected. Otherwise it returns the item at that index, which
     * must still be inside the data list.
     */
    public PriceStoreSpaceBean getSelectData(){
        if( selectPos == -1){
            return null;
        }else{
            return getData().get(selectPos);
        }
    }

    /**
     * Rebinds every row, so both the old and the new chip redraw.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }
}
