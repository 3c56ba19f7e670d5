/*
 * Binds customer records into CRM list rows, turning ids on each record into display names and
 * colours from three config columns: customer labels, task list and channels. The constructor and
 * setNewData both request those columns through ConfigUtils. Each callback that delivers a
 * non-null config swaps in the new item list and calls notifyDataSetChanged, so convert can run
 * before the lists arrive and the rows are redrawn once they do. convert resets every conditional
 * view on each bind, because row views are recycled. Whether the bottom bar shows depends on both
 * the next follow time and the overdue day count.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJLabel;

import java.util.ArrayList;
import java.util.List;

public class CrmClientAdapter extends BaseQuickAdapter<CustomerBean, BaseViewHolder> {

    /**
     * When true, each row shows the phone area and reports taps on it through the adapter's
     * child-click listener.
     */
    private boolean callPhone = false;
    /**
     * Page number this list shows; unread markers appear only when it is 1.
     */
    private int page;

    /**
     * Redraws all rows so the phone area shows or hides at once.
     */
    public void setCallPhone(boolean callPhone) {
        this.callPhone = callPhone;
        notifyDataSetChanged();
    }

    public CrmClientAdapter(Context context, int page) {
        super(R.layout.item_crm_client);
        this.page = page;
        ConfigUtils.getInstance().getConfigByColumn(context, "customer_label_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    configItems = clueConfig.getItems();
                    notifyDataSetChanged();
                }
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(context, "task_list", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    taskConfigItems = clueConfig.getItems();
                    notifyDataSetChanged();
                }
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(context, "channel_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    channelConfigItems = clueConfig.getItems();
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Label, task and channel lookup lists, each replaced whole by its config callback and read by
     * convert on every bind.
     */
    private List<Item> configItems;
    private List<Item> taskConfigItems;
    private List<Item> channelConfigItems;

    @Override
    protected void convert(BaseViewHolder helper, CustomerBean item) {
        WJLabel taskTv = helper.getView(R.id.wj_label);
        taskTv.setSingleLine(true);
        taskTv.setTextSize(11);
        // The task item supplies both the label colour and the service day allowance used by the
        // overdue count further down.
        Item taskItem = ConfigUtils.getInstance().getItemById(taskConfigItems, item.getTask_id());
        // 配置中的颜色不带#，补上后再解析，失败时用默认灰色
        int colorInt = Color.parseColor("#666666");
        try {
            colorInt = Color.parseColor("#" + taskItem.getColor());
        } catch (Exception e) {

        }
        // With no matching task item the label text is empty but is still drawn with the chosen
        // colour.
        taskTv.setTextAndColor(taskItem != null ? "" + taskItem.getName() : "", colorInt, colorInt, 1);

        // An empty name shows a fixed placeholder instead.
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_customer_name, item.getName());
        } else {
            helper.setText(R.id.tv_customer_name, "未备注姓名");
        }

        helper.setText(R.id.tv_customer_phone, item.getPhone());

        // Building name and channel name are joined with " | ". With both present the text is
        // "build | channel", with one present it is that name alone, and with neither the whole
        // source row is hidden.
        List<String> sources = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getBuild_name())) {
            sources.add(item.getBuild_name());
        }
        String channelName = ConfigUtils.getInstance().getNameById(channelConfigItems, item.getChannel_id());
        if (!TextUtils.isEmpty(channelName)) {
            sources.add(channelName);
        }
        String s = TextUtils.join(" | ", sources);
        if (!TextUtils.isEmpty(s)) {
            // setGone with true shows the view and with false sets it to GONE, so both branches
            // set the row's state explicitly for recycled views.
            helper.setGone(R.id.ll_addr_sour, true).setText(R.id.tv_addr_sour, s);
        } else {
            helper.setGone(R.id.ll_addr_sour, false);
        }

        // The follow time is passed through DateTimeUtils.getRemoveSecond and given a follow-up
        // suffix; with no time the whole follow row is hidden.
        if (!TextUtils.isEmpty(item.getFollow_time())) {
            helper.setGone(R.id.ll_customer_follow_time, true).setText(R.id.tv_follow_time, DateTimeUtils.getRemoveSecond(item.getFollow_time()) + " 跟进");
        } else {
            helper.setGone(R.id.ll_customer_follow_time, false);
        }

        FlowTagLayout flowTagLayout = helper.getView(R.id.flow_tag_layout);
        // A fresh tag adapter is attached on every bind, so a recycled row never keeps chips from
        // the previous customer.
        CustomerItemTagAdapter customerItemTagAdapter = new CustomerItemTagAdapter(mContext);
        flowTagLayout.setAdapter(customerItemTagAdapter);
        if (item.getLabel_list() != null && item.getLabel_list().size() > 0) {
            List<Item> list = new ArrayList<>();
            // Label ids with no matching item in the label config are dropped, so a row may show
            // fewer chips than it has ids, or none, while the tag layout stays visible.
            for (int i = 0; i < item.getLabel_list().size(); i++) {
                Item temp = ConfigUtils.getInstance().getItemById(configItems, item.getLabel_list().get(i));
                if (temp != null) {
                    list.add(temp);
                }
            }
            customerItemTagAdapter.clearAndAddAll(list);
            flowTagLayout.setVisibility(View.VISIBLE);
        } else {
            flowTagLayout.setVisibility(View.GONE);

        }

        // 仅在第1页显示未读标记
        if (page == 1) {
            // An is_read value of 0 marks an unread customer.
            if (item.getIs_read() == 0) {
                helper.setGone(R.id.view_is_read, true);
            } else {
                helper.setGone(R.id.view_is_read, false);
            }
        } else {
            helper.setGone(R.id.view_is_read, false);
        }

        // Divider and bottom container start hidden on each bind and are switched on below by
        // either a next follow time or a positive overdue count. Without this reset, a recycled
        // row would keep the bar of an earlier customer.
        helper.setGone(R.id.view_divider, false);
        helper.setGone(R.id.ll_bottom_container, false);
        if (!TextUtils.isEmpty(item.getNext_follow_time())) {
            helper.setGone(R.id.tv_next_follow_time, true).setText(R.id.tv_next_follow_time, "下次跟进 " + DateTimeUtils.getRemoveSecond(item.getNext_follow_time()));
            helper.setGone(R.id.view_divider, true);
            helper.setGone(R.id.ll_bottom_container, true);
        } else {
            helper.setGone(R.id.tv_next_follow_time, false);
        }

        if (!callPhone) {
            helper.setGone(R.id.ll_phone, false);
        } else {
            helper.setGone(R.id.ll_phone, true);
            // Registering a child click lets the hosting screen tell a phone tap from a tap on the
            // row.
            helper.addOnClickListener(R.id.ll_phone);
        }

        // 天数
        WJLabel detailLabel = helper.getView(R.id.wj_label_delay);
        // Needs both a last update date and a task item. dayNum is the day difference from
        // DateUtils.getDifferDay minus the task's service_day_num. For example, 10 days with an
        // allowance of 7 gives 3, which is shown on the label and forces the bottom bar visible. 5
        // days gives -2, which is still passed to the label but leaves the bar as set above.
        if (!TextUtils.isEmpty(item.getTask_last_update_date()) && taskItem != null) {
            int defDay = DateUtils.getDifferDay(item.getTask_last_update_date(), DateTimeUtils.getTodayDate());
            int dayNum = defDay - taskItem.getService_day_num();
            detailLabel.setUnUpdatedDayTag(dayNum);
            detailLabel.setVisibility(View.VISIBLE);
            if (dayNum > 0) {
                helper.setGone(R.id.view_divider, true);
                helper.setGone(R.id.ll_bottom_container, true);
            }
        } else {
            detailLabel.setVisibility(View.GONE);
        }

    }

    @Override
    public void setNewData(@Nullable List<CustomerBean> data) {
        super.setNewData(data);
        //异步转换显示字段
        ConfigUtils.getInstance().getConfigByColumn(mContext, "customer_label_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    configItems = clueConfig.getItems();
                    notifyDataSetChanged();
                }
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(mContext, "task_list", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    taskConfigItems = clueConfig.getItems();
                    notifyDataSetChanged();
                }
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(mContext, "channel_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    channelConfigItems = clueConfig.getItems();
                    notifyDataSetChanged();
                }
            }
        });
    }
}
