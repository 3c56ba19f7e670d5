/*
 * Binds MessageBean entries into rows of item_sort_message, each showing the type name, title, a
 * readable send time, a count badge and a type icon. The list library calls convert once per bound
 * row. convert reads getData() to decide whether the divider is drawn under that row. getImage
 * turns the numeric message type into a mipmap icon and falls back to a default icon.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.utils.DateTimeUtils;

/**
 * description ：流转消息中列表数据的适配器
 */

public class SortMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public SortMessageAdapter() {
        super(R.layout.item_sort_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // The count is capped for display, so a total of 150 shows "99+" and 42 shows "42". The ""
        // + concatenation turns the int into the String that setText needs.
        helper.setText(R.id.tv_title, item.getType_name())
                .setText(R.id.tv_des, item.getTitle())
                .setText(R.id.tv_time, DateTimeUtils.getEasyReadTime(item.getSend_date()))
                .setText(R.id.tv_num,item.getTotal() >99 ? "99+" : ""+item.getTotal())
                ;
        // A zero total hides the badge completely instead of showing "0". Both branches set
        // visibility explicitly because a recycled holder keeps whatever the previous row set.
        if(item.getTotal() == 0){
            helper.getView(R.id.tv_num).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
        }
        // Only the row whose layout position equals the last data index hides its divider.
        // INVISIBLE keeps the divider's space, so the last row stays the same height as the
        // others.
        if(helper.getLayoutPosition() == getData().size()-1){
            helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
        ImageView imageView = helper.getView(R.id.iv_image);
        imageView.setImageResource(getImage(item.getType()));
    }

    /**
     * Types with no case here, such as 4, 12 or 200, fall out of the switch and get
     * notify_default.
     */
    private int getImage(int type){
        switch (type){
            case 1 : return R.mipmap.notify_add_site;
            case 2 : return R.mipmap.notify_kaigong;
            case 3 : return R.mipmap.notify_stop;
            case 5 : return R.mipmap.notify_yanshou;
            case 6 : return R.mipmap.notify_gongqi;
            case 7 : return R.mipmap.notify_huifang;
            case 8 : return R.mipmap.notify_xiadan;
            case 9 : return R.mipmap.notify_biangeng;
            case 10 : return R.mipmap.notify_jinzhan;
            case 11 : return R.mipmap.notify_task;
            case 20 : return R.mipmap.notify_gongdan;
            case 30 : return R.mipmap.notify_yanqi;
            case 31 : return R.mipmap.notify_plan;
            case 32 : return R.mipmap.notify_cli_follow;
            case 33 : return R.mipmap.notify_cli_turn;
            case 34 : return R.mipmap.notify_cli_new;
            case 35 : return R.mipmap.notify_cli_achievement;
            case 50 : return R.mipmap.notify_pingjia;
            case 100 : return R.mipmap.notify_gonggao;
            case 101 : return R.mipmap.notify_update;
            case 201 : return R.mipmap.notify_daigenjinkehu;
            case 202 : return R.mipmap.notify_ticket;
        }
        return R.mipmap.notify_default;
    }
}
