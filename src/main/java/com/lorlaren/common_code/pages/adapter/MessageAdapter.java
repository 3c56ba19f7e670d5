/*
 * Lists messages with their title, content, a readable send time, an optional project line and an
 * unread dot. setRead and setAllRead change is_read on the items held in the adapter and then
 * rebind every row to match.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.utils.DateTimeUtils;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_sub_title, item.getContent())
                .setText(R.id.tv_date_time, DateTimeUtils.getEasyReadTime(item.getSend_date()))
                .setText(R.id.tv_remarks, item.getProject_name());

        // The remark text and its separator line show only when a project name is present.
        if (!TextUtils.isEmpty(item.getProject_name())) {
            helper.getView(R.id.tv_remarks).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_remarks).setVisibility(View.GONE);
            helper.getView(R.id.view_line).setVisibility(View.GONE);
        }

        // Only is_read 0 shows the unread dot.
        if (item.getIs_read() == 0) {
            helper.getView(R.id.view_read).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.view_read).setVisibility(View.GONE);
        }
    }

    /**
     * 设置单个消息为已读
     *
     * @param id
     */
    public void setRead(String id) {

        // Every entry whose id matches is marked read, so duplicate ids are all updated. The id
        // must be non-null because equals is called on it.
        for (int i = 0; i < getData().size(); i++) {
            if (id.equals(getData().get(i).getId())) {
                getData().get(i).setIs_read(1);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 全部设为已读
     */
    public void setAllRead() {
        // Marks every loaded message read. Items not yet in getData() stay unchanged.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setIs_read(1);
        }
        notifyDataSetChanged();
    }
}
