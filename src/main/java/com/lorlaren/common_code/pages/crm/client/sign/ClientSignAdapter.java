/*
 * Binds each customer check-in record to a list row: the name (or a placeholder when it is empty),
 * a masked phone number, and one line joining the building name and channel name with " | ". The
 * channel dictionary is fetched asynchronously in the constructor. Until it arrives
 * channelDicItems is unset; when it does, the whole list is redrawn so channel names appear.
 * Clicks on the sign-in and service-team buttons are reported through the adapter's child-click
 * listener.
 */
package com.lorlaren.common_code.pages.crm.client.sign;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerSignBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户签到列表
 */

public class ClientSignAdapter extends BaseQuickAdapter<CustomerSignBean, BaseViewHolder> {
    /**
     * Channel dictionary entries that turn a record's channel id into a name; filled by the config
     * callback.
     */
    private List<Item> channelDicItems;

    public ClientSignAdapter(Context context) {
        super(R.layout.item_client_sign);
        ConfigUtils.getInstance().getConfigByColumn(context, "channel_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    channelDicItems = clueConfig.getItems();
                    // Rows bound before the dictionary arrived are redrawn so they pick up their
                    // channel names.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerSignBean item) {
        helper.setText(R.id.tv_customer_name, TextUtils.isEmpty(item.getName()) ? "未填写" : item.getName());
        helper.setText(R.id.tv_customer_phone, DataUtils.hidePhoneNum(item.getPhone()));
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getBuild_name())) {
            strings.add(item.getBuild_name());
        }
        Item channelDicItem = ConfigUtils.getInstance().getItemById(channelDicItems,
                item.getChannel_id());
        if (!TextUtils.isEmpty(channelDicItem.getName())) {
            strings.add(channelDicItem.getName());
        }
        // For example, building "A" and channel "B" give "A | B"; with neither, the joined text is
        // empty and the whole line is hidden.
        String items = TextUtils.join(" | ", strings);
        if (!TextUtils.isEmpty(items)) {
            // In this adapter, setGone with true makes the line visible and false hides it.
            helper.setGone(R.id.ll_addr_sour, true)
                    .setText(R.id.tv_addr_sour, items);
        } else {
            helper.setGone(R.id.ll_addr_sour, false);
        }
        helper.addOnClickListener(R.id.tv_sign_in);
        helper.addOnClickListener(R.id.tv_service_team);
    }
}
