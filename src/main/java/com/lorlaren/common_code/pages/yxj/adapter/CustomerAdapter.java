/*
 * Shows one customer per row: the name or a placeholder, the phone, a line joining building name
 * and channel, and label tags. Two dictionaries, customer labels and channel sources, are fetched
 * through ConfigUtils when the adapter is created and kept in fields. convert reads those fields
 * at bind time. Each callback refreshes the whole list, so rows are rebound with channel names and
 * tags once a dictionary arrives.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.pages.crm.adapter.CustomerItemTagAdapter;
import com.lorlaren.common_code.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends BaseQuickAdapter<CustomerBean, BaseViewHolder> {


    /**
     * Both fields are set only from the async callbacks below and stay null until those run.
     */
    private List<Item> configItems;//客户标签数据
    private List<Item> channelConfigItems;//渠道来源数据

    public CustomerAdapter(Context context) {
        super(R.layout.item_my_customer);
        ConfigUtils.getInstance().getConfigByColumn(
                context, "customer_label_dic", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig data) {
                        // A null result keeps the previous dictionary and skips the refresh.
                        if (data != null) {
                            configItems = data.getItems();
                            notifyDataSetChanged();
                        }
                    }
                });
        ConfigUtils.getInstance().getConfigByColumn(
                context, "channel_dic", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig data) {
                        if (data != null) {
                            channelConfigItems = data.getItems();
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBean item) {
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_customer_name, item.getName());
        } else {
            helper.setText(R.id.tv_customer_name, "未备注姓名");
        }
        helper.setText(R.id.tv_customer_phone, item.getPhone());
        // Holds at most two parts, building name then channel name, joined with " | ", e.g. "Block
        // A | Referral"; when both are missing the joined text is empty and the whole line is
        // hidden.
        List<String> addrSorList = new ArrayList<>();
        //地址不为空的时候显示
        if (!TextUtils.isEmpty(item.getBuild_name())) {
            addrSorList.add(item.getBuild_name());
        }
        //渠道不为空的时候显示
        String channelName = ConfigUtils.getInstance().getNameById(channelConfigItems,
                item.getChannel_id());
        if (!TextUtils.isEmpty(channelName)) {
            addrSorList.add(channelName);
        }
        String addrAndSourceString = TextUtils.join(" | ", addrSorList);
        if (!TextUtils.isEmpty(addrAndSourceString)) {
            helper.setGone(R.id.ll_addr_sour, true)
                    .setGone(R.id.tv_addr_sour, true)
                    .setText(R.id.tv_addr_sour, addrAndSourceString);
        } else {
            helper.setGone(R.id.ll_addr_sour, false)
                    .setGone(R.id.tv_addr_sour, false);
        }

        FlowTagLayout flowTagLayout = helper.getView(R.id.flow_tag_layout);
        // A fresh tag adapter is attached on every bind, so tags from a recycled row never carry
        // over.
        CustomerItemTagAdapter tagAdapter = new CustomerItemTagAdapter(mContext);
        flowTagLayout.setAdapter(tagAdapter);
        if (item.getLabel_list() != null && item.getLabel_list().size() > 0) {

            List<Item> list = new ArrayList<>();

            // Label ids with no matching dictionary entry are skipped, so fewer tags than ids may
            // show, yet the layout stays visible even if none match.
            for (Integer id : item.getLabel_list()) {
                Item label = ConfigUtils.getInstance().getItemById(configItems, id);
                if (label != null) {
                    list.add(label);
                }
            }
            tagAdapter.clearAndAddAll(list);
            flowTagLayout.setVisibility(View.VISIBLE);
        } else {
            flowTagLayout.setVisibility(View.GONE);
        }
    }


}
