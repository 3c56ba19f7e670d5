/*
 * Binds ProjectInfoBean items to item_site_list rows. Each row joins the non-empty nickname, build
 * name and house number into one line and shows a date chosen by status. The status name and
 * colour come from the ClueConfig given to the constructor. For statuses 20 and 40 the row also
 * shows a label with the days since the diary update. A green or grey tag icon is placed before
 * the site name. The assign area appears only after setAssignPerm(true), and its clicks go through
 * the base adapter's child-click listener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.tag_text.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class SiteListAdapter extends BaseQuickAdapter<ProjectInfoBean, BaseViewHolder> {
    /**
     * When null, the status text and colour are not set and keep their previous values.
     */
    private ClueConfig projectStatus;
    private boolean assignPerm = false;

    public SiteListAdapter(ClueConfig projectStatus) {
        super(R.layout.item_site_list);
        this.projectStatus = projectStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectInfoBean item) {
        // For example, nickname "A", no build name and house number "12" give "A | 12"; if all
        // three are empty, the line is hidden.
        List<String> digits = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getNickname())) {
            digits.add(item.getNickname());
        }
        if (!TextUtils.isEmpty(item.getBuild_name())) {
            digits.add(item.getBuild_name());
        }
        if (!TextUtils.isEmpty(item.getHouse_number())) {
            digits.add(item.getHouse_number());
        }
        String site_info = TextUtils.join(" | ", digits);

        if (!TextUtils.isEmpty(site_info)) {
            helper.setGone(R.id.tv_site_info, true);
            helper.setText(R.id.tv_site_info, site_info);
        } else {
            helper.setGone(R.id.tv_site_info, false);
        }


        // Status 1 uses add_date, status 10 uses plan_start_date and every other status uses
        // last_date. The date and its divider show only when the chosen value is non-empty.
        if (item.getStatus() == 1) {
            helper.setGone(R.id.tv_site_date, !TextUtils.isEmpty(item.getAdd_date()));
            helper.setGone(R.id.view_divider, !TextUtils.isEmpty(item.getAdd_date()));
            helper.setText(R.id.tv_site_date, item.getAdd_date());
        } else if (item.getStatus() == 10) {
            helper.setGone(R.id.tv_site_date, !TextUtils.isEmpty(item.getPlan_start_date()));
            helper.setGone(R.id.view_divider, !TextUtils.isEmpty(item.getPlan_start_date()));
            helper.setText(R.id.tv_site_date, item.getPlan_start_date());
        } else {
            helper.setGone(R.id.tv_site_date, !TextUtils.isEmpty(item.getLast_date()));
            helper.setGone(R.id.view_divider, !TextUtils.isEmpty(item.getLast_date()));
            helper.setText(R.id.tv_site_date, item.getLast_date());
        }

        if (projectStatus != null) {
            helper .setText(R.id.tv_site_status, projectStatus.getNameById(item.getStatus()))
                    .setTextColor(R.id.tv_site_status, projectStatus.getTextColorForStatus(mContext, item.getStatus()));
        }

        WJLabel wj_label = helper.getView(R.id.wj_label);
        // The label is visible only when diary_update_time is non-empty. The day difference from
        // that time to today is computed and passed to the label in either case.
        if(item.getStatus() == 20 || item.getStatus() == 40){
            if(!TextUtils.isEmpty(item.getDiary_update_time())) {
                wj_label.setVisibility(View.VISIBLE);
            } else {
                wj_label.setVisibility(View.GONE);
            }
            // 设置未更新的时长
            int timeUn = DateUtils.getDifferDay(item.getDiary_update_time(), DateTimeUtils.getTodayDate());
            wj_label.setUnUpdatedDayTag(timeUn);
        } else {
            wj_label.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.ll_assign);

        // The assign area is registered for clicks on every row but shown only with permission.
        if (assignPerm){
            helper.getView(R.id.ll_assign).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_assign).setVisibility(View.GONE);
        }

        ImageView iv_assign = helper.getView(R.id.iv_assign);
        // Only has_admin 1 gives the assigned icon; any other value shows the no-admin icon.
        if(item.getHas_admin() == 1){
            iv_assign.setImageResource(R.mipmap.ic_assigned);
        }else{
            iv_assign.setImageResource(R.mipmap.ic_no_admin);
        }

        // 工地名称 + 微信图标
        TagTextView tv_site_name = helper.getView(R.id.tv_site_name);
        // A positive owner_activate gives the green icon and anything else the grey one. The name
        // is prefixed with a space, and the icon is requested at 15 by 15.
        if (item.getOwner_activate() > 0){
            tv_site_name.setTagImageStart(mContext, R.mipmap.wx_green, " " + item.getName(), 15, 15);
        } else {
            tv_site_name.setTagImageStart(mContext, R.mipmap.wx_gray, " " + item.getName(), 15, 15);
        }

    }

    /**
     * Doesn't rebind, so rows already on screen change only when they are next bound.
     */
    public void setAssignPerm(boolean assignPerm)
    {
        this.assignPerm = assignPerm;
    }
}
