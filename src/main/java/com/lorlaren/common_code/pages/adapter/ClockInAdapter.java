/*
 * Binds each clock-in record into a row with the user header, the time without seconds, the
 * project name, the location and the distance. Three taps are wired: the header name opens the
 * user's card, the address opens a map at the record's coordinates, and the subtitle notifies an
 * optional listener with the row position. The distance color follows the abnormal flag, and
 * invalid coordinates swap the distance for an error view.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClockInItemBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.workbench.sign.ShowSignForMapActivtiy;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.widget.WJUserHeadImage;

public class ClockInAdapter extends BaseQuickAdapter<ClockInItemBean, BaseViewHolder> {
    private OnClickBuildNameListner listner;

    public ClockInAdapter(ProjectInfoBean projectInfoBean) {
        super(R.layout.item_clock_in);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClockInItemBean item) {

        WJUserHeadImage userHeadImage = helper.getView(R.id.user_header_view);
        userHeadImage.setImageSize(20, 20);
        userHeadImage.setImageTextSize(10);
        // A non-empty position is wrapped in parentheses as the subtitle; an empty or null
        // position gives an empty subtitle.
        userHeadImage.setUserInfo(item.getUser().getAvatar_url(), item.getUser().getNickname(), !TextUtils.isEmpty(item.getUser().getPosition()) ? "(" + item.getUser().getPosition() + ")" : "", "");
        userHeadImage.setHeadImgNameClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonnelCardActivity.startActivity(mContext, item.getUser().getCmp_user_id(), 0);
            }
        });
        helper.setText(R.id.tv_date, DateUtils.getRemoveSecond(item.getAdd_date()))
                .setText(R.id.tv_site_name, item.getProject_name())
                .setText(R.id.tv_site_address, !TextUtils.isEmpty(item.getLocation()) ? item.getLocation() : "未知地点");

        TextView distance = helper.getView(R.id.tv_distance);


        // A missing or unparsable distance string falls back to 0, because any exception from
        // parsing is swallowed.
        double dp = 0;
        try {
            dp = Double.parseDouble(item.getDistance());
        } catch (Exception e) {
        }


        // Only is_abnormal == 1 colors the distance orange; every other value gives green.
        if (item.getIs_abnormal() == 1) {
            distance.setTextColor(Color.parseColor("#FE6012"));
        } else {
            distance.setTextColor(Color.parseColor("#3CBD27"));
        }

        double latitude = item.getLatitude();
        double longitude = item.getLongitude();

        // If either coordinate equals -180 or Double.MIN_VALUE (the smallest positive double), the
        // fix is treated as invalid. The error view is then shown and the distance hidden.
        if (latitude == -180f || longitude == -180f || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
            distance.setText("异常");
            helper.getView(R.id.tv_error).setVisibility(View.VISIBLE);
            distance.setVisibility(View.GONE);
        } else {
            distance.setText(DataUtils.getDistance(dp));
            helper.getView(R.id.tv_error).setVisibility(View.GONE);
            distance.setVisibility(View.VISIBLE);

        }


        helper.getView(R.id.tv_site_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSignForMapActivtiy.startActivity(mContext, item.getLatitude(), item.getLongitude(), "sign_in");
            }
        });

        // getLayoutPosition() counts any header views, so the listener receives the position in
        // the whole list, not an index into the data.
        final int pos = helper.getLayoutPosition();
        userHeadImage.getTv_sub_title().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) listner.onClick(pos);
            }
        });


    }

    public void setOnClickBuildNameListner(OnClickBuildNameListner listner) {
        this.listner = listner;
    }

}
