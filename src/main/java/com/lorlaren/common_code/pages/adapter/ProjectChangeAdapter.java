/*
 * Binds project change records. Each row has an unread dot, the author's avatar with name and
 * position, a date, a description, and optional lines for cost, delay days and node name that
 * appear only when there is a value. Tapping the avatar or name opens the author's personnel card,
 * and a tap on the project name goes to the host as a child click. The project name line shows
 * only after setAllSite(true) and only when the name is not empty.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProjectChange;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.widget.WJUserHeadImage;

public class ProjectChangeAdapter extends BaseQuickAdapter<ProjectChange, BaseViewHolder> {
    /**
     * Defaults to false. A change takes effect only on rows bound later.
     */
    boolean isAllSite = false;

    public ProjectChangeAdapter() {
        super(R.layout.item_project_change);
    }

    public void setAllSite(boolean allSite) {
        isAllSite = allSite;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectChange item) {
        // The dot is visible only for unread records, because setGone's true means visible.
        helper.setGone(R.id.view_read, !item.getIs_read());
        final WJUserHeadImage userHeadImage = helper.getView(R.id.user_header_view);
        userHeadImage.setImageSize(20, 20);
        userHeadImage.setImageTextSize(10);
        if (item.getUser_info() != null) {
            // A position is wrapped in brackets, for example "Manager" becomes "(Manager)". A
            // missing position gives "".
            userHeadImage.setUserInfo(item.getUser_info().getAvatar_url(), item.getUser_info().getNickname(), !TextUtils.isEmpty(item.getUser_info().getPosition()) ?
                    "(" + item.getUser_info().getPosition() + ")" : "", "");
        } else {
            // Empty values clear the name and avatar a recycled view may still show.
            userHeadImage.setUserInfo("", "", "", "");
        }
        userHeadImage.setHeadImgNameClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author is checked again at click time, so a record with no user info does
                // nothing when tapped.
                if (item.getUser_info() != null) {
                    PersonnelCardActivity.startActivity(mContext, item.getUser_info().getCmp_user_id(), 0);
                }
            }
        });

        String time = DateUtils.getFormat(item.getAdd_date(), "yyyy年MM月dd日");
        helper.setText(R.id.tv_item_project_change_name, item.getProject_name())
                .setText(R.id.tv_item_project_change_content, item.getDescription())
                .setText(R.id.tv_date, time);
        // The check is a string comparison, so only "" and exactly "0" hide the cost. Example:
        // "1500" shows "费用¥1500".
        if (!TextUtils.isEmpty(item.getCost()) && !"0".equals(item.getCost())) {
            helper.setGone(R.id.tv_item_project_change_money, true).setText(R.id.tv_item_project_change_money, String.format("费用¥%1$s", item.getCost()));
        } else {
            helper.setGone(R.id.tv_item_project_change_money, false);
        }

        if (!TextUtils.isEmpty(item.getDelay_time()) && !"0".equals(item.getDelay_time())) {
            // Example: a delay of "3" shows "工期3天".
            helper.setGone(R.id.tv_item_project_change_period, true).setText(R.id.tv_item_project_change_period, String.format("工期%1$s天", item.getDelay_time()));
        } else {
            helper.setGone(R.id.tv_item_project_change_period, false);
        }

        if (TextUtils.isEmpty(item.getNode_name())) {
            helper.setGone(R.id.tv_item_project_change_node_name, false);
        } else {
            helper.setGone(R.id.tv_item_project_change_node_name, true).setText(R.id.tv_item_project_change_node_name, item.getNode_name());
        }
        helper.addOnClickListener(R.id.tv_item_project_change_name);

        TextView tv_item_project_change_name = helper.getView(R.id.tv_item_project_change_name);
        // The text set above is set again here, and this check alone decides whether the name is
        // visible.
        if (isAllSite && !TextUtils.isEmpty(item.getProject_name())) {
            tv_item_project_change_name.setVisibility(View.VISIBLE);
            tv_item_project_change_name.setText(item.getProject_name());
        } else {
            tv_item_project_change_name.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
