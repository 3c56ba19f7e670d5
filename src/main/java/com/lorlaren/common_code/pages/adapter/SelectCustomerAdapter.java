/*
 * Lists customers with name, optional phone and a subtitle of community and source, and marks
 * selected rows. When customer_id is set, only the row with that id is marked. Otherwise each
 * item's own isSelect flag decides. Neither setter redraws rows, so changes show only on later
 * binds.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.SelectCustomerBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCustomerAdapter extends BaseQuickAdapter<SelectCustomerBean, BaseViewHolder> {

    private String customer_id;
    private boolean isShowPhone = false;

    public SelectCustomerAdapter() {
        super(R.layout.item_select_customer);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectCustomerBean item) {

        // Only non-empty parts are joined. Community X with source Y gives "X | Y", one part alone
        // has no separator, and none gives an empty subtitle.
        List<String> distList = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getCommunity())) {
            distList.add(item.getCommunity());
        }

        if (!TextUtils.isEmpty(item.getSource_name())) {
            distList.add(item.getSource_name());
        }

        String departmentName = TextUtils.join(" | ", distList);
        helper.setText(R.id.tv_sub_title, departmentName);

        if (TextUtils.isEmpty(item.getPhone())) {
            helper.setText(R.id.tv_title, item.getName());
        } else {
            // The regex masks four digits after any three in an 11-digit run: 13812345678 becomes
            // 138****5678. A phone with no run of eleven digits is shown as it is.
            String phone = isShowPhone ? item.getPhone() : item.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            helper.setText(R.id.tv_title, item.getName() + "(" + phone + ")");
        }

        // The id is compared as text, so id 42 matches "42". While customer_id is set, the items'
        // isSelect flags are ignored.
        if (!TextUtils.isEmpty(customer_id)) {
            if (String.valueOf(item.getId()).equals(customer_id)) {
                helper.getView(R.id.ll_container).setSelected(true);
            } else {
                helper.getView(R.id.ll_container).setSelected(false);
            }
        } else {
            helper.getView(R.id.ll_container).setSelected(item.isSelect());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public void setSelectId(String mSelectCustomerId) {
        this.customer_id = mSelectCustomerId;
    }

    public void setShowPhone(boolean show) {
        this.isShowPhone = show;
    }
}
