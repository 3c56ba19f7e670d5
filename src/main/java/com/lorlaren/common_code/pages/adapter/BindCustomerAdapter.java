/*
 * Binds each customer record into one list row. The row shows the name, the masked phone and the
 * building name. When getPm() is non-null, it also shows the linked object's name behind a tag,
 * and the customer and address blocks are dimmed to 30% opacity.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CustomerCsrBean;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.widget.tag_text.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class BindCustomerAdapter extends BaseQuickAdapter<CustomerCsrBean, BaseViewHolder> {
    public BindCustomerAdapter(Context context) {
        super(R.layout.item_bind_customer);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerCsrBean item) {
        String name = item.getName();
        // An empty or null name falls back to a fixed placeholder, so the name view is never
        // blank.
        if(TextUtils.isEmpty(name)) name = "未备注姓名";
        ((TextView) helper.getView(R.id.tv_customer_name)).setText(name);
        TagTextView siteTagTextView = helper.getView(R.id.tv_site_name);
        // With BaseViewHolder, setGone(id, true) makes the view visible and false makes it gone.
        // Both branches set alpha and visibility because recycled rows keep the previous item's
        // state.
        if (item.getPm() != null) {
            siteTagTextView.setTagTextSize(10);
            siteTagTextView.setTagTextColor("#FE6012");
            siteTagTextView.setTextColor(Color.parseColor("#33666666"));
            siteTagTextView.setTagsBackgroundStyle(R.drawable.shape_bind_site);
            siteTagTextView.setSingleTagAndContent("已创建", item.getPm().getName());
            helper.setGone(R.id.ll_site_name, true);
            helper.getView(R.id.ll_customer_info).setAlpha(0.3f);
            helper.getView(R.id.ll_addr_sour).setAlpha(0.3f);
        } else {
            siteTagTextView.setText("");
            helper.getView(R.id.ll_customer_info).setAlpha(1);
            helper.getView(R.id.ll_addr_sour).setAlpha(1);
            helper.setGone(R.id.ll_site_name, false);
        }
        helper.setText(R.id.tv_customer_phone, DataUtils.hidePhoneNum(item.getPhone()));
        String addrAndSource = "";
        List<String> addrAndSourceList = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getBuild_name())) {
            addrAndSourceList.add(item.getBuild_name());
        }
        // Only the building name is ever added, so the join yields either that name alone or an
        // empty string. The separator matters only if more parts are added to the list.
        addrAndSource = TextUtils.join(" | ", addrAndSourceList);
        // An empty result hides the whole address row instead of showing an empty line.
        if (!TextUtils.isEmpty(addrAndSource)) {
            helper.setGone(R.id.ll_addr_sour, true).setText(R.id.tv_addr_sour, addrAndSource);
        } else {
            helper.setGone(R.id.ll_addr_sour, false);
        }
    }
}
