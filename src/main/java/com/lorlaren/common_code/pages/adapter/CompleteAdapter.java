/*
 * Binds each Workform into a work-order row: dynamic and completion counts, a stacked avatar pile
 * of executors, the name (tagged when type is 5), the planned end date and status labels. Closed
 * orders get a closed label. Status 20 orders may get an overdue-at-completion label. Other orders
 * get an overdue or due label, plus a confirm label when every executor has finished and the
 * logged-in user created the order. Names of closed or status 20 orders are greyed and struck
 * through.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ExecutiveUsersBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.bean.Workform;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.pilelayout.PileLayout;
import com.lorlaren.common_code.widget.tag_text.TagTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成工单adapter
 */
public class CompleteAdapter extends BaseQuickAdapter<Workform, BaseViewHolder> {

    /**
     * This is compared against the creator id as text. While it is null the confirm label is never
     * shown, so setLoginUserId must be called before rows are bound.
     */
    private String loginUserId;

    public CompleteAdapter() {
        super(R.layout.item_work_complete);
    }

    @Override
    protected void convert(BaseViewHolder helper, Workform item) {
        helper.setText(R.id.tv_item_work_complete_dynamic, item.getTask_process_num() + "条动态")
                .setText(R.id.tv_item_work_complete_message, item.getUser_finish_num() + "/" + item.getUser_num() + "完成");

        PileLayout pileLayout = helper.getView(R.id.pl_item_work_complete_icon);
        List<UserBean> newExecutiveUsers = new ArrayList<>();
        // Only the avatar URL and nickname are copied into the UserBean list that the pile layout
        // takes; other executor fields are dropped.
        for (ExecutiveUsersBean executiveUsersBean : item.getNew_executive_users()) {
            UserBean userBean = new UserBean();
            userBean.setAvatar_url(executiveUsersBean.getAvatar_url());
            userBean.setNickname(executiveUsersBean.getNickname());
            newExecutiveUsers.add(userBean);
        }
        pileLayout.setPileLayoutUserBean(newExecutiveUsers, Constants.PILE_LAYOUT_NUM_LIST);

        TagTextView tvName = helper.getView(R.id.tv_item_work_complete_name);
        if (item.getType() == 5) {
            tvName.setTagTextSize(12);
            tvName.setSingleTagAndContent("商", item.getName());
        } else {
            tvName.setText(item.getName());
        }

        // setGone(id, true) shows the date view. Its text is the planned end date formatted by
        // DateUtils.getYMD, followed by a suffix.
        if (!TextUtils.isEmpty(item.getPlan_end_date())) {
            helper.setGone(R.id.tv_item_work_complete_date, true)
                    .setText(R.id.tv_item_work_complete_date, DateUtils.getYMD(item.getPlan_end_date()) + "截止");
        } else {
            helper.setGone(R.id.tv_item_work_complete_date, false);
        }
        if (item.getStatus() == 20 || item.getIs_close() == 1) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
            // This must come after the setText and setSingleTagAndContent calls above, since
            // setStrikethrough wraps whatever text the view holds at that moment.
            setStrikethrough(tvName);
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_text_deep));
        }

        WJLabel tagWork = (WJLabel) helper.getView(R.id.wjl_workbench_site_tag);
        WJLabel tagTime = (WJLabel) helper.getView(R.id.wjl_workbench_time_tag);

        int delay = 0;
        // Closed takes priority over status: a closed order shows only the closed label, whatever
        // its status.
        if (item.getIs_close() == 1) { // 1 已关闭
            // 关闭
            tagWork.setVisibility(View.VISIBLE);
            tagTime.setVisibility(View.GONE);
            tagWork.setTextAndColorRes("已关闭", R.color.color_text_light, 7);
        } else {
            if (item.getStatus() == 20) {
                tagWork.setVisibility(View.GONE);
                String endDate = "";
                if (!TextUtils.isEmpty(item.getEnd_date())) {
                    endDate = item.getEnd_date();
                }
                // A positive difference between the planned and actual end counts as days overdue.
                // For example, a result of 3 puts 3 in place of %1$s in the label, while zero or
                // negative hides the label. A missing end date is passed as an empty string.
                delay = DateUtils.getDifferDay(item.getPlan_end_date(), endDate);
                if (delay > 0) {
                    tagTime.setVisibility(View.VISIBLE);
                    tagTime.setTextAndColorRes(String.format("逾期%1$s天完成", delay), R.color.color_wjlabel_delay, 7);
                } else {
                    tagTime.setVisibility(View.GONE);
                }
            } else {
                tagWork.setVisibility(View.GONE);
                // Open orders compare the planned end with today. When they are not overdue, a
                // compareToDay result of 0 shows a separate due label instead.
                delay = DateUtils.getDifferDay(item.getPlan_end_date(), DateTimeUtils.getTodayDate());
                if (delay > 0) {
                    tagTime.setVisibility(View.VISIBLE);
                    tagTime.setTextAndColorRes(String.format("逾期%1$s天", delay), R.color.color_wjlabel_delay, 7);
                } else {
                    if (DateUtils.compareToDay(item.getPlan_end_date()) == 0) {
                        tagTime.setVisibility(View.VISIBLE);
                        tagTime.setTextAndColorRes("需完工", R.color.color_wjlabel_delay, 9);
                    } else {
                        tagTime.setVisibility(View.GONE);
                    }
                }

                // The confirm label needs the finished count to equal the executor count and the
                // add_user id, turned into text, to match loginUserId. Otherwise the label is
                // INVISIBLE rather than GONE, so it keeps its layout space.
                if (item.getUser_num() == item.getUser_finish_num() &&
                        (item.getAdd_user() + "").equals(loginUserId)
                        && item.getStatus() != 20) {
                    tagWork.setVisibility(View.VISIBLE);
                    tagWork.setTextAndColorRes("请确认", R.color.colorPrimary, 7);
                } else {
                    tagWork.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Spans the strikethrough over the full current text, from 0 to its length; empty text gets an
     * empty span with no visible effect.
     */
    private void setStrikethrough(TextView textView) {
        CharSequence text = textView.getText();
        SpannableString spanString = new SpannableString(text);
        StrikethroughSpan span = new StrikethroughSpan();
        spanString.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
