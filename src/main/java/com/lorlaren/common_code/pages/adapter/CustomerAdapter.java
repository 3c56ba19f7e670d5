/*
 * Binds a customer development row: the project name, an optional last visit time, a user,
 * building and house summary, and a status label. The label's text and colour come from the two
 * ClueConfig lookups passed to the constructor. Statuses 1, 10, 20, 40 and 90 read the project
 * stage config by status id. Statuses 30 and 100 read the guarantee config by the warranty value
 * and use fixed colours.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.Customer;

/**
 * 客户开发Adapter
 */
public class CustomerAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

    /**
     * Stage lookup; when it is null, stage statuses leave the label's text and colour untouched.
     */
    private ClueConfig projectStatus;
    private ClueConfig guaranteeStatus;

    public CustomerAdapter(ClueConfig projectStatus, ClueConfig guaranteeStatus) {
        super(R.layout.item_customer);
        this.projectStatus = projectStatus;
        this.guaranteeStatus = guaranteeStatus;
    }


    @Override
    protected void convert(BaseViewHolder helper, Customer item) {

        String time = "";
        // The time view is shown only when visit info exists and carries a non-empty date.
        // Otherwise the view is gone and its text is set to empty.
        if (item.getVisit_info() != null && !TextUtils.isEmpty(item.getVisit_info().getVisit_date())) {
            time = DateUtils.getRemoveSecond(item.getVisit_info().getVisit_date());
            helper.setGone(R.id.tv_item_customer_time, true);
        } else {
            helper.setGone(R.id.tv_item_customer_time, false);
        }

        // Joins the three fields with " | " exactly as they are, without skipping any.
        helper.setText(R.id.tv_item_customer_name, item.getProject_name())
                .setText(R.id.tv_item_customer_time, time)
                .setText(R.id.tv_item_customer_content,
                        item.getUser_name() + " | "
                                + item.getBuild_name() + " | "
                                + item.getHouse_number());

        // 客户状态
        switch (item.getStatus()) {
            case 1:
            case 10:
            case 20:
            case 40:
            case 90:
                // 显示项目阶段
                if (projectStatus != null) {
                    helper.setText(R.id.tv_item_customer_state, projectStatus.getNameById(item.getStatus()));
                    helper.setTextColor(R.id.tv_item_customer_state, projectStatus.getTextColorForStatus(mContext, item
                            .getStatus()));
                }
                break;
            case 30:
            case 100:
                // 显示保障阶段，颜色按状态写死
                helper.setText(R.id.tv_item_customer_state, guaranteeStatus.getNameById(item.getUnder_warranty()));
                // Warranty 0 uses the primary colour, 1 green and 2 the light text colour. Any
                // other value keeps the label's earlier colour.
                switch (item.getUnder_warranty()) {
                    case 0:
                        helper.setTextColor(R.id.tv_item_customer_state, mContext.getResources().getColor(R.color
                                .colorPrimary));
                        break;
                    case 1:
                        helper.setTextColor(R.id.tv_item_customer_state, mContext.getResources().getColor(R.color
                                .color_3CBD27));
                        break;
                    case 2:
                        helper.setTextColor(R.id.tv_item_customer_state, mContext.getResources().getColor(R.color
                                .color_text_light));
                        break;
                    default:
                        break;
                }
                break;
            // Any other status leaves the label's text and colour from the row's earlier binding.
            default:
                break;
        }
    }

    public void setShowStatus(int status) {
    }
}
