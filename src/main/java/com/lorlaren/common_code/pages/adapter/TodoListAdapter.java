/*
 * Binds a list of TaskBean rows to a RecyclerView, choosing one of four layouts per row from its
 * load type: a normal task row, a single-day empty placeholder, a multi-day empty placeholder or a
 * network-error placeholder. convert first decides whether the row shows its date header by
 * comparing its date with the previous row's, so headers group correctly only when the list is
 * ordered by day. Normal rows then style the title and tags by completion state and by whether the
 * date is past, fill the avatar pile through initCopyUser, and show the deadline strip only on
 * today's rows. Error rows register tv_empty so the adapter's child-click listener receives taps
 * on it.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.TaskBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.pilelayout.PileLayout;

import java.util.ArrayList;
import java.util.List;

public class TodoListAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    /**
     * View-type ids that key both the delegate's mapping and the layout registration below; they
     * only need to be distinct.
     */
    private static final int TYPE_SINGLE_DAY_EMPTY = 1;
    private static final int TYPE_MORE_DAY_EMPTY = 2;
    private static final int TYPE_NET_ERROR = 3;
    private static final int TYPE_NORMAL = 4;

    public TodoListAdapter() {
        super(R.layout.item_todo_list);
        setMultiTypeDelegate(new MultiTypeDelegate<TaskBean>() {
            @Override
            protected int getItemType(TaskBean taskBean) {
                // loadType 20, 30 and 10 pick the placeholder layouts; any other value, including
                // an ordinary task, falls to TYPE_NORMAL.
                switch (taskBean.getLoadType()) {
                    case 20:
                        return TYPE_SINGLE_DAY_EMPTY;
                    case 30:
                        return TYPE_MORE_DAY_EMPTY;
                    case 10:
                        return TYPE_NET_ERROR;
                    default:
                        return TYPE_NORMAL;
                }
            }
        });
        // Each type id gets its own layout; the layout passed to super is the same one registered
        // for TYPE_NORMAL.
        getMultiTypeDelegate()
                .registerItemType(TYPE_SINGLE_DAY_EMPTY, R.layout.item_todo_list_single_empty)
                .registerItemType(TYPE_MORE_DAY_EMPTY, R.layout.item_todo_list_more_empty)
                .registerItemType(TYPE_NET_ERROR, R.layout.item_todo_list_error)
                .registerItemType(TYPE_NORMAL, R.layout.item_todo_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskBean taskBean) {
        // The layout position is used directly as an index into getData() to find the previous
        // row.
        int position = baseViewHolder.getLayoutPosition();
        View view = baseViewHolder.getView(R.id.ll_date);
        if (position == 0) {//第一条数据肯定是显示日期的
            view.setVisibility(View.VISIBLE);
        } else {//如果是当前时间和上一条时间不一样则显示日期区域
            // The header shows only where the day changes, e.g. rows dated the 3rd, 3rd and 4th
            // show headers at positions 0 and 2; both branches set visibility because recycled
            // views keep their old state.
            if (!DateTimeUtils.isSameDayDate(taskBean.getDate(), getData().get(position - 1).getDate())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_NORMAL:
                // The solar month-day goes to tv_select_day and the lunar/week text to
                // tv_lunar_day.
                String month = DateTimeUtils.getChinaMonthAndDay(taskBean.getDate());
                baseViewHolder.setText(R.id.tv_select_day, month);//设置阳历
                //设置阴历
                baseViewHolder.setText(R.id.tv_lunar_day, DateTimeUtils.getlunarWeek(taskBean.getDate()));
                WJLabel wjLabel = baseViewHolder.getView(R.id.wj_label);
                TextView titleTextView = baseViewHolder.getView(R.id.tv_title);
                // A result of -1 is treated below as a past date; any other result counts as today
                // or later.
                int day = DateTimeUtils.compareToDay(taskBean.getDate());
                // Status 20 or is_close 1 renders as finished; setFlags replaces every paint flag,
                // which is why antialiasing is switched back on right after the strikethrough flag
                // is set.
                if (taskBean.getStatus() == 20 || taskBean.getIs_close() == 1) {
                    //已完成 数据
                    wjLabel.setVisibility(View.GONE);
                    titleTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                    titleTextView.setTextColor(Color.parseColor("#999999"));
                    titleTextView.getPaint().setAntiAlias(true);//设置为抗锯齿
                    baseViewHolder.setTextColor(R.id.tv_sheet, Color.parseColor("#999999"));
                    baseViewHolder.setTextColor(R.id.tv_by_self, Color.parseColor("#999999"));
                } else {
                    //未完成的数据显示标签 没有标签则不显示
                    if (!TextUtils.isEmpty(taskBean.getPlan_end_date())) {
                        wjLabel.setVisibility(View.VISIBLE);
                        wjLabel.setUnifiedShow(taskBean.getPlan_end_date());
                    } else {
                        wjLabel.setVisibility(View.GONE);
                    }
                    // Resetting the flags to 0 clears a strikethrough left by a recycled finished
                    // row, but also clears antialiasing, which is restored after the colour
                    // branch.
                    titleTextView.getPaint().setFlags(0);//不要中间横线
                    // Overdue unfinished rows turn the title and both tags grey; otherwise the
                    // title is dark and each tag gets its own colour.
                    if (day == -1) {
                        //过期数据 文案变灰
                        titleTextView.setTextColor(Color.parseColor("#999999"));
                        baseViewHolder.setTextColor(R.id.tv_sheet, Color.parseColor("#999999"));
                        baseViewHolder.setTextColor(R.id.tv_by_self, Color.parseColor("#999999"));
                    } else {//今天或者未来  正常数据
                        titleTextView.setTextColor(Color.parseColor("#333333"));
                        baseViewHolder.setTextColor(R.id.tv_sheet, Color.parseColor("#3396FB"));
                        baseViewHolder.setTextColor(R.id.tv_by_self, Color.parseColor("#FE6012"));
                    }
                    titleTextView.getPaint().setAntiAlias(true);//设置为抗锯齿
                }
                // The sheet tag is visible only for task_type 2 and the self-buy tag only when
                // self_buy_flag is 1; the colours set above stay on them even when hidden.
                if (taskBean.getTask_type() == 2) {//表单
                    baseViewHolder.getView(R.id.tv_sheet).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.tv_sheet).setVisibility(View.GONE);
                }
                if (taskBean.getSelf_buy_flag() == 1) {//甲方自买材料
                    baseViewHolder.getView(R.id.tv_by_self).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.tv_by_self).setVisibility(View.GONE);
                }
                //设置抄送人头像
                PileLayout pileLayout = baseViewHolder.getView(R.id.pl_item_work_complete_icon);
                initCopyUser(taskBean.getNew_executive_users(), pileLayout);
                // Only rows dated today get the deadline strip; the container is shown first and
                // then decided again once the text is built.
                if (DateTimeUtils.isToday(taskBean.getDate())) {
                    baseViewHolder.getView(R.id.ll_container).setVisibility(View.VISIBLE);
                    // A day count is added only for task_type 1, type not 3 and status 10 with a
                    // start date; if getDifferToDay returns 2 the text becomes 第3天.
                    String content = "";
                    if (!TextUtils.isEmpty(taskBean.getStart_date())) {
                        if (taskBean.getTask_type() == 1) {
                            if (taskBean.getType() != 3) {
                                if (taskBean.getStatus() == 10) {
                                    int differ = DateUtils.getDifferToDay(taskBean.getStart_date());
                                    content = "第" + (differ + 1) + "天";
                                }
                            }
                        }
                    }
                    // With a plan end date the text becomes "<formatted date> 截止 | 第3天", or the
                    // date part with a trailing space when there is no day count.
                    if (!TextUtils.isEmpty(taskBean.getPlan_end_date())) {
                        if (!TextUtils.isEmpty(content)) {
                            content = DateUtils.getFormat(taskBean.getPlan_end_date(), "yyyy年MM月dd日") + " 截止" + " | " + content;
                        } else {
                            content = DateUtils.getFormat(taskBean.getPlan_end_date(), "yyyy年MM月dd日") + " 截止" + " ";
                        }
                    }
                    baseViewHolder.setText(R.id.tv_end_date, content);
                    // The strip stays visible when there is text or when the label was made
                    // visible earlier in this same bind.
                    if (!TextUtils.isEmpty(content) || wjLabel.getVisibility() != View.GONE) {
                        //有截止时间或标签时显示
                        baseViewHolder.getView(R.id.ll_container).setVisibility(View.VISIBLE);
                    } else {
                        baseViewHolder.getView(R.id.ll_container).setVisibility(View.GONE);
                    }
                } else {
                    baseViewHolder.getView(R.id.ll_container).setVisibility(View.GONE);
                }
                baseViewHolder.setText(R.id.tv_title, taskBean.getName())
                        .setText(R.id.tv_address, taskBean.getProject_name());
                break;
            case TYPE_SINGLE_DAY_EMPTY:
                // Single-day placeholders show the solar month-day followed directly by the
                // lunar/week text.
                String lunarDay = DateTimeUtils.getChinaMonthAndDay(taskBean.getDate()) + DateTimeUtils.getlunarWeek(taskBean.getDate());
                baseViewHolder.setText(R.id.tv_date, lunarDay);
                break;
            case TYPE_MORE_DAY_EMPTY:
                // Multi-day placeholders show the range from getStarEmptyDate to getDate, each
                // formatted by DateUtils.getFormat.
                baseViewHolder.setText(R.id.tv_date, DateUtils.getFormat(taskBean.getStarEmptyDate()) + " ~ " + DateUtils.getFormat(taskBean.getDate()));
                break;
            case TYPE_NET_ERROR:
                baseViewHolder.setText(R.id.tv_date, DateUtils.getFormat(taskBean.getStarEmptyDate()) + " ~ " + DateUtils.getFormat(taskBean.getDate()));
                // The error row shows the same range and registers tv_empty with the adapter's
                // child-click callback.
                baseViewHolder.addOnClickListener(R.id.tv_empty);
                break;
        }
    }

    /**
     * 设置中间横线
     */

    private void setStrikethrough(TextView tv) {
        CharSequence text = tv.getText();
        SpannableString spannableString = new SpannableString(text);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The span covers the whole current text, so the text must already be set; with
        // INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and text inserted at the
        // end does not.
        spannableString.setSpan(strikethroughSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }


    //设置抄送人头像
    private void initCopyUser(List<TaskBean.NewExecutiveUsersBean> copyUser, PileLayout pileLayout) {
        // Each executive user is copied into a UserBean with only its avatar and nickname, and the
        // whole list goes to the PileLayout along with Constants.PILE_LAYOUT_NUM_LIST.
        List<UserBean> copy_list = new ArrayList<>();
        // The list is iterated directly, so it must be non-null; an empty list gives the pile an
        // empty list.
        for (TaskBean.NewExecutiveUsersBean bean : copyUser) {
            UserBean userBean = new UserBean();
            userBean.setAvatar_url(bean.getAvatar_url());
            userBean.setNickname(bean.getNickname());
            copy_list.add(userBean);
        }
        pileLayout.setPileLayoutUserBean(copy_list, Constants.PILE_LAYOUT_NUM_LIST);///设置抄送人头像
    }

}
