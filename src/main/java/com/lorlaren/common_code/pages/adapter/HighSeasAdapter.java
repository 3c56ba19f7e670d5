/*
 * Binds a clue pool row: the name with an optional phone number, a summary of community and
 * source, and the add date turned into a recent-time string. Phone numbers are masked unless
 * setShowPhone(true) was called.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueSea;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJListItemInfoView;

import java.util.ArrayList;
import java.util.List;

public class HighSeasAdapter extends BaseQuickAdapter<ClueSea, BaseViewHolder> {

    private boolean isShowPhone = false;

    public HighSeasAdapter() {
        super(R.layout.item_high_seas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClueSea item) {
        WJListItemInfoView wvs = helper.getView(R.id.list_item);

        // Empty community or source values are skipped, so the join never leaves a dangling
        // separator. With both empty, the summary is an empty string.
        List<String> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getCommunity())) {
            lists.add(item.getCommunity());
        }

        if (!TextUtils.isEmpty(item.getSource_name())) {
            lists.add(item.getSource_name());
        }
        String content = TextUtils.join(" | ", lists);

        if (TextUtils.isEmpty(item.getPhone())) {
            wvs.setNameAndInfo(item.getName(), content);
        } else {
            String hideMobilePhone;
            if (isShowPhone) {
                hideMobilePhone = item.getPhone();
            } else {
                // Masks the middle four digits of each run of eleven digits, so 12300004567
                // becomes 123****4567. A phone without such a run is shown unchanged.
                hideMobilePhone = item.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            wvs.setNameAndInfo(item.getName() + "(" + hideMobilePhone + ")", content);
        }
        String time = DateTimeUtils.getRencentTime(item.getAdd_date());
        // An empty time clears whatever text the recycled row last had.
        if (!TextUtils.isEmpty(time)) {
            helper.setText(R.id.tv_next_follow_date, time);
        } else {
            helper.setText(R.id.tv_next_follow_date, "");
        }


    }

    /**
     * Only stores the flag. Rows already bound keep their masking until they are bound again.
     */
    public void setShowPhone(boolean isShow) {
        isShowPhone = isShow;

    }
}
