/*
 * Binds each invitee of an acceptance into a row: a user head widget with avatar, name and
 * formatted deal date, an external-user marker, and a colored status label. Taps on the avatar are
 * forwarded, as a data index, to an optional listener registered through
 * setOnClickHeaderImgListener. The listener field is read at click time, so it can be set before
 * or after rows are bound.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AcceptanceInfo;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.widget.WJUserHeadImage;

public class AcceptanceDetailAdapter extends BaseQuickAdapter<AcceptanceInfo.InviteUsersBean, BaseViewHolder> {
    public AcceptanceDetailAdapter() {
        super(R.layout.item_change_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, AcceptanceInfo.InviteUsersBean item) {
        // Subtracting the header count turns the holder's adapter position into an index into
        // getData(); with one header, the row at adapter position 3 reports 2. It is captured
        // here, at bind time, for the click handler below.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        WJUserHeadImage userHeadImage = helper.getView(R.id.wjuh_item_change_detail);
        userHeadImage.setSubTitleTextColor(mContext.getResources().getColor(R.color.color_text_light));
        String read_date = "";
        // An empty or null deal date leaves the subtitle blank instead of being passed to
        // DateUtils.
        if (!TextUtils.isEmpty(item.getDeal_date())) {
            read_date = DateUtils.getReaderDate(item.getDeal_date());
        }
        userHeadImage.setUserInfo(item.getAvatar_url(), item.getName(), "", read_date);
        // Only an is_external value of exactly 1 shows the marker through setOwer; any other value
        // hides it, which also clears it on a recycled row.
        if (1 == item.getIs_external()) {
            userHeadImage.setOwer(View.VISIBLE);
        } else {
            userHeadImage.setOwer(View.GONE);
        }
        userHeadImage.getIvHeadImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap do nothing.
                if (imgListener != null) {
                    imgListener.clickImg(position);
                }
            }
        });
        // Status codes map to labels: 0 unread, 10 read, 30 confirmed attending, 40 not attending,
        // each with its own text color.
        switch (item.getStatus()) {
            case 0:
                helper.setText(R.id.tv_item_change_detail_state, "未读").setTextColor(R.id.tv_item_change_detail_state, mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case 10:
                helper.setText(R.id.tv_item_change_detail_state, "已读").setTextColor(R.id.tv_item_change_detail_state, mContext.getResources().getColor(R.color.color_text_light));
                break;
            case 30:
                helper.setText(R.id.tv_item_change_detail_state, "确认参加").setTextColor(R.id.tv_item_change_detail_state, mContext.getResources().getColor(R.color.color_3CBD27));
                break;
            case 40:
                helper.setText(R.id.tv_item_change_detail_state, "不参加").setTextColor(R.id.tv_item_change_detail_state, mContext.getResources().getColor(R.color.color_FE6012));
                break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    private OnClickHeaderImgListener imgListener;

    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }
}
