/*
 * Binds project warranty rows: a name, a begin~end date range, a colored status, optional remarks,
 * an optional attachment image grid and an adder-and-date line. Each optional part is shown or
 * hidden on every bind so that reused rows do not keep an earlier item's state.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProjectWarrantBean;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

public class RepairInfoAdapter extends BaseQuickAdapter<ProjectWarrantBean, BaseViewHolder> {

    public RepairInfoAdapter() {
        super(R.layout.item_project_warrant_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectWarrantBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_date, item.getBegin_time() + "~" + item.getEnd_time());

        TextView tv_status = helper.getView(R.id.tv_status);
        tv_status.setText(item.getStatus_name());
        // Only the exact status name in this literal gets the FF5296F4 color; every other status
        // uses the light text color.
        if (item.getStatus_name().equals("在保")) {
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF5296F4));
        } else {
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
        }
        // setGone with true shows the remarks view and false removes it from layout, so an empty
        // description takes no space.
        if (!TextUtils.isEmpty(item.getDescription())) {
            helper.setGone(R.id.tv_remarks, true);
            helper.setText(R.id.tv_remarks, item.getDescription());
        } else {
            helper.setGone(R.id.tv_remarks, false);
        }
        GridImageView mGridImage = helper.getView(R.id.grid_image);
        // The 70 dp offset is passed to the grid on every bind, before its visibility is decided.
        mGridImage.setOffset(DensityUtil.dp2px(mContext, 70));
        // A has_attach of 0 hides the grid and skips loading URLs. Any other value shows the grid
        // with the attachment list.
        if (item.getHas_attach() == 0) {
            mGridImage.setVisibility(View.GONE);
        } else {
            mGridImage.setVisibility(View.VISIBLE);
            mGridImage.setUrlList(item.getAttach_list());
        }

        // With an adder the line reads "adder | date"; with an empty or null adder it shows the
        // date alone.
        helper.setText(R.id.tv_info, !TextUtils.isEmpty(item.getAdd_user()) ?
                item.getAdd_user() + " | " + item.getAdd_date() : item.getAdd_date());
    }
}
