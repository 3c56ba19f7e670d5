/*
 * Binds owner messages into timeline rows with the send date, title, content and read state. Read
 * messages show "已读" and their read time. Any other state shows "未读" and hides the read time. Only
 * the row at position 0 gets 10dp of top padding, and both branches keep the date and the point
 * visible.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MessageBean;

public class OwnerMsgNoticeAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public OwnerMsgNoticeAdapter() {
        super(R.layout.item_owner_msg_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

        // The layout position decides whether this row is the first in the list.
        int layoutPosition = helper.getLayoutPosition();
        TextView tvDate = helper.getView(R.id.tv_add_date);
        View llPoint = helper.getView(R.id.ll_point);

        View rlItemContainer = helper.getView(R.id.rl_item_container);
        if (layoutPosition == 0) {
            tvDate.setVisibility(View.VISIBLE);
            llPoint.setVisibility(View.VISIBLE);

            //顶部边距
            rlItemContainer.setPadding(0, DensityUtil.dp2px(mContext, 10), 0, 0);
        } else {
            //顶部边距
            rlItemContainer.setPadding(0, 0, 0, 0);

            tvDate.setVisibility(View.VISIBLE);
            llPoint.setVisibility(View.VISIBLE);
        }
        tvDate.setText(DateUtils.getYearMD(item.getSend_date()));

        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent());

        int isRead = item.getIs_read();
        TextView tvReadTime = helper.getView(R.id.tv_is_read);
        // Only the value 1 counts as read. 0 or any other value is shown as unread.
        if (isRead == 1) {
            tvReadTime.setText("已读");
            tvReadTime.setTextColor(mContext.getResources().getColor(R.color.color_owner_msg_read));
            // In BaseQuickAdapter, setGone(id, true) makes the view visible and false sets it to
            // GONE.
            helper.setGone(R.id.tv_read_date, true)
                    .setText(R.id.tv_read_date, DateUtils.getRemoveSecond(item.getRead_date()));

        } else {
            tvReadTime.setText("未读");
            tvReadTime.setTextColor(mContext.getResources().getColor(R.color.color_owner_msg_unread));
            helper.setGone(R.id.tv_read_date, false);
        }

    }

}
