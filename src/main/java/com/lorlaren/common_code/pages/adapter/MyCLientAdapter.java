/*
 * Binds clue follow-up records into list rows. Each row shows the name (with the phone in brackets
 * when there is one), a " | "-joined line of community and source, the next follow-up date, and
 * the deal tag. Taps on the call button go to the host as child clicks. setShowPhone decides
 * whether later binds show the full number or a masked one.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueFollow;
import com.lorlaren.common_code.widget.WJListItemInfoView;

import java.util.ArrayList;
import java.util.List;

public class MyCLientAdapter extends BaseQuickAdapter<ClueFollow, BaseViewHolder> {

    /**
     * Starts false, so numbers are masked until setShowPhone(true) is called. The change applies
     * only when rows are next bound.
     */
    private boolean isShowPhone=false;

    public MyCLientAdapter() {
        super(R.layout.item_clue_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClueFollow item) {
        WJListItemInfoView listItem = helper.getView(R.id.list_item);
        List<String> infoList= new ArrayList<>();
        if (!TextUtils.isEmpty(item.getCommunity())){
            infoList.add(item.getCommunity());
        }
        if (!TextUtils.isEmpty(item.getSource_name())){
            infoList.add(item.getSource_name());
        }
        // Empty fields are never added, so no stray separator appears. If both are empty, the info
        // line is "".
        String info = TextUtils.join(" | ",infoList).toString();
        if (TextUtils.isEmpty(item.getPhone())){
            listItem.setNameAndInfo(item.getName(),info);
        }else {
            String phone = isShowPhone ? item.getPhone()
                    : item.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            listItem.setNameAndInfo(item.getName() + "(" + phone + ")", info);
        }
        if (!TextUtils.isEmpty(item.getNext_deal_date())){
            // Only the date sits inside the font tag, so the "下次跟进" prefix keeps the view's own
            // colour.
            Spanned spanned = Html.fromHtml("下次跟进 <font color= '#666666'>" + DateUtils.getRemoveSecond(item.getNext_deal_date()) + "</font>");
            helper.setText(R.id.tv_next_follow_date,spanned);
        }else {
            // The text is cleared on purpose, so a recycled row does not keep another clue's date.
            helper.setText(R.id.tv_next_follow_date,"");
        }
        helper.setText(R.id.tv_clue_type,item.getTag_deal_name());
        helper.addOnClickListener(R.id.tv_call_client);
    }


    public void setShowPhone(boolean showPhone) {
        isShowPhone = showPhone;
    }
}
