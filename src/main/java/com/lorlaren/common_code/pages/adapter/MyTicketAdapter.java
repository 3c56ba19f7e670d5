/*
 * Binds penalty tickets into rows showing the recipient, the reason, the fine with its amount in
 * orange, the initiator with the creation time, and a state label. The state name comes from the
 * optional ClueConfig. The state colour is picked by state code, and the view's original colours
 * are cached in its tag so that recycled rows can get them back.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.content.res.ColorStateList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.TicketBean;
import com.lorlaren.common_code.utils.DataUtils;

public class MyTicketAdapter extends BaseQuickAdapter<TicketBean, BaseViewHolder> {

    /**
     * May be null. In that case the state text is never set by this adapter.
     */
    private ClueConfig stateConfig;

    public MyTicketAdapter(ClueConfig stateConfig) {
        super(R.layout.item_my_ticket);
        this.stateConfig = stateConfig;
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketBean item) {

        String text = "罚款金额：" + DataUtils.DigitFormatMoney(item.getReceivable_money()) + "元";

        SpannableString spannableString = new SpannableString(text);
        // Index 5 is the length of the prefix "罚款金额：", so the orange span covers the amount and
        // "元". For example, in "罚款金额：200元" the text "200元" is orange.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_orange))
                , 5, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String timeStr = "";
        // With no add date, the time part stays empty and the row reads "initiator | ".
        if (!TextUtils.isEmpty(item.getAdd_date())) {
            timeStr = DateUtils.getRemoveSecond(item.getAdd_date());
        }

        helper.setText(R.id.tv_item_name, "受罚人：" + item.getRecipient_user_nickname())
                .setText(R.id.tv_item_info, item.getReason())
                .setText(R.id.tv_next_follow_date, spannableString)
                .setText(R.id.tv_call_client, item.getInitiator_user_nickname() + " | " + timeStr);
        // With no config, a recycled row keeps the state text from its previous bind.
        if (stateConfig!=null){
            helper.setText(R.id.tv_clue_type,stateConfig.getNameById(item.getState()));
        }

        // 状态文字颜色
        TextView typeView = helper.getView(R.id.tv_clue_type);
        // Only the first bind stores the layout's ColorStateList, keyed by the view id. Later
        // binds never overwrite it, so the default branch always restores the colours from the
        // layout, not a colour set for an earlier state.
        if (typeView.getTag(R.id.tv_clue_type) == null) {
            typeView.setTag(R.id.tv_clue_type, typeView.getTextColors());
        }
        switch (item.getState()) {
            // Only states 1 to 4 set a colour. Any other state restores the layout's original
            // text colour.
            case 1:
                helper.setTextColor(R.id.tv_clue_type, mContext.getResources().getColor(R.color.color_wjlabel_delay));
                break;
            case 2:
                helper.setTextColor(R.id.tv_clue_type, mContext.getResources().getColor(R.color.color_blue));
                break;
            case 3:
                helper.setTextColor(R.id.tv_clue_type, mContext.getResources().getColor(R.color.color_text_light));
                break;
            case 4:
                helper.setTextColor(R.id.tv_clue_type, mContext.getResources().getColor(R.color.color_green));
                break;
            default:
                // The cast matches what was stored above, because the tag is always set before
                // this switch runs.
                typeView.setTextColor((ColorStateList) typeView.getTag(R.id.tv_clue_type));
                break;
        }

    }
}
