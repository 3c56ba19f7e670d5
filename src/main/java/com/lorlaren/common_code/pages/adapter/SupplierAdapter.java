/*
 * Shows each SupplierBean's name and a contact line, and registers the call icon for the adapter's
 * child-click listener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.SupplierBean;

/**
 * description ：供应商列表适配器
 */

public class SupplierAdapter extends BaseQuickAdapter<SupplierBean, BaseViewHolder> {

    public SupplierAdapter() {
        super(R.layout.item_supplier_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplierBean item) {
        helper.setText(R.id.tv_supplier_name, item.getName());
        // If the linkman, the phone or both are non-empty, they are joined with a space and null
        // becomes "". A phone with no linkman therefore shows a leading space before the number.
        // If both are empty, the placeholder text is shown instead.
        if (!TextUtils.isEmpty(item.getLinkman()) || !TextUtils.isEmpty(item.getPhone())) {
            helper.setText(R.id.tv_linkman, (item.getLinkman() == null ? "" : item.getLinkman())
                    + " " + (item.getPhone() == null ? "" : item.getPhone()));
        } else {
            helper.setText(R.id.tv_linkman, "未设置联系人和电话");
        }
        helper.addOnClickListener(R.id.iv_call_phone);

    }
}
