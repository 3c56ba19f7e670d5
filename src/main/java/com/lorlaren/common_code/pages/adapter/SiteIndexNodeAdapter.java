/*
 * Binds IndexNodeInfo items to item_site_detail_node rows, picking the icon, date text and colours
 * from the node's status. Status 1 shows the fixed "进行中" label, with the name and date in the
 * primary colour. Status 2 shows the end date. Status 0 and any other value show the planned start
 * date with the not-started icon.
 */
package com.lorlaren.common_code.pages.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.IndexNodeInfo;
import com.lorlaren.common_code.utils.DateTimeUtils;

public class SiteIndexNodeAdapter extends BaseQuickAdapter<IndexNodeInfo, BaseViewHolder> {

    public SiteIndexNodeAdapter() {
        super(R.layout.item_site_detail_node);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexNodeInfo item) {
        TextView tv_node_name = helper.getView(R.id.tv_node_name);
        TextView tv_node_date = helper.getView(R.id.tv_node_date);
        ImageView iv_node_icon = helper.getView(R.id.iv_node_icon);

        tv_node_name.setText(item.getName());
        // The name colour is reset on every bind because status 1 overrides it; otherwise a
        // recycled row would keep the primary colour.
        tv_node_name.setTextColor(mContext.getResources().getColor(R.color.color_text_deep));

        switch (item.getStatus()) {
            case 0:
                iv_node_icon.setImageResource(R.mipmap.ic_no_start);
                tv_node_date.setText(DateTimeUtils.getTydyMonthAndDay(item.getPlan_start_date()));
                tv_node_date.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                break;
            case 1:
                tv_node_name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                iv_node_icon.setImageResource(R.mipmap.ic_ing);
                tv_node_date.setText("进行中");
                tv_node_date.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                iv_node_icon.setImageResource(R.mipmap.ic_finished);
                tv_node_date.setText(DateTimeUtils.getTydyMonthAndDay(item.getEnd_date()));
                tv_node_date.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                break;
            // Unknown status values are rendered exactly like status 0.
            default:
                iv_node_icon.setImageResource(R.mipmap.ic_no_start);
                tv_node_date.setText(DateTimeUtils.getTydyMonthAndDay(item.getPlan_start_date()));
                tv_node_date.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                break;
        }
    }
}
