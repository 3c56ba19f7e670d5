/*
 * Binds inspection item rows: the item name, a status icon, a divider line, and the item's
 * attachments in an image grid. The icon is a green check only for status 10 and a red mark
 * otherwise.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.InspectItemDiaryBean;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

/**
 * 巡检详情 listview adapter
 */

public class InspectDetailAdapter extends BaseQuickAdapter<InspectItemDiaryBean, BaseViewHolder> {


    public InspectDetailAdapter() {
        super(R.layout.item_inspect_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectItemDiaryBean bean) {
        // Uses the layout position minus header rows to find this item's index.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        helper.setText(R.id.tv_name, bean.getName());

        // When the index plus one equals getItemCount(), the line becomes invisible rather than
        // gone, so it keeps its space.
        if (position + 1 == getItemCount()) {
            helper.getView(R.id.line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }

        ImageView iv_status = helper.getView(R.id.iv_status);
        iv_status.setImageResource(bean.getStatus() == 10 ? R.mipmap.ic_check_green : R.mipmap.ic_uncheck_red);

        GridImageView mImageView = helper.getView(R.id.grid_image);
        mImageView.setOffset(DensityUtil.dp2px(mContext, 85));
        mImageView.setAttachList(bean.getAttach_list());
    }

}
