/*
 * Renders an acceptance checklist as a numbered vertical timeline, where each row shows its
 * number, the node name, a check icon chosen from the node status, and a grid of the node's
 * attachments.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AcceptanceNode;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

public class AcceptanceNodeAdapter extends BaseQuickAdapter<AcceptanceNode, BaseViewHolder> {

    public AcceptanceNodeAdapter() {
        super(R.layout.item_acceptance_node);
    }

    @Override
    protected void convert(BaseViewHolder holder, AcceptanceNode item) {
        // The top connector line is hidden only for the row at layout position 1; layout position
        // counts any header rows, and every other row shows the line.
        if (holder.getLayoutPosition() == 1) {
            holder.getView(R.id.view_line_top).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_line_top).setVisibility(View.VISIBLE);
        }
        // The number shown is the raw adapter position, so it includes header rows.
        holder.setText(R.id.view_point, String.valueOf(holder.getAdapterPosition()))
                .setText(R.id.tv_item_acceptance_node_content, item.getName());
        // Status 10 shows the green check, 20 the red icon, and any other value the
        // not-yet-checked icon.
        if (item.getStatus() == 10) {
            holder.setImageResource(R.id.iv_rl_item_acceptance_node_check, R.mipmap.ic_check_green);
        } else if (item.getStatus() == 20) {
            holder.setImageResource(R.id.iv_rl_item_acceptance_node_check, R.mipmap.ic_uncheck_red);
        } else {
            holder.setImageResource(R.id.iv_rl_item_acceptance_node_check, R.mipmap.icon_un_yanshou);
        }
        GridImageView gridImageView = holder.getView(R.id.tv_item_acceptance_node_grid_image);
        // The grid is given a 95dp offset, converted to pixels for the current screen density,
        // before the attachments are set.
        gridImageView.setOffset(DensityUtil.dp2px(mContext, 95));
        gridImageView.setAttachList(item.getAttach_list());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
