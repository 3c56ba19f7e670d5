/*
 * Renders project nodes as rows grouped by stage. Each bind shows the stage header only on the
 * first row of a run of equal stage names and colours a type marker. It looks up the status text
 * in the ClueConfig for the node's type, then fills the name and date line by status: not started,
 * in progress or finished. Self-purchased nodes get a suffix on their name, and the two remarks
 * views report clicks through the adapter's item-child click listener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJLabel;

public class ProjectNodeAdapter extends BaseQuickAdapter<ProjectNodeInfo, BaseViewHolder> {

    private ClueConfig buildNodeStatus;
    private ClueConfig projectNodeStatus;
    private ClueConfig inspectNodeStatus;

    /**
     * Each config maps status ids to names for one node type: build for type 1, project for type
     * 2, inspection for type 3; any of them may be null, and then that type's status text is not
     * set in this bind.
     */
    public ProjectNodeAdapter(ClueConfig buildNodeStatus, ClueConfig projectNodeStatus, ClueConfig inspectNodeStatus) {
        super(R.layout.item_project_node);
        this.buildNodeStatus = buildNodeStatus;
        this.projectNodeStatus = projectNodeStatus;
        this.inspectNodeStatus = inspectNodeStatus;

    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectNodeInfo item) {
        helper.setText(R.id.tv_stage_name, item.getStage_name());
        helper.addOnClickListener(R.id.iv_project_node_remarks_btn);
        View ivProjectNodeRemarksBtn = helper.getView(R.id.iv_project_node_remarks_btn);

        // A row shows the stage name and point only when it is first or its stage name differs
        // from the previous item; for stages A, A, B, rows 0 and 2 show them and row 1 hides both.
        int position = helper.getLayoutPosition();
        View infoView = helper.getView(R.id.tv_stage_name);
        View pointView = helper.getView(R.id.ll_point);
        if (position == 0) {
            infoView.setVisibility(View.VISIBLE);
            pointView.setVisibility(View.VISIBLE);
        } else {
            ProjectNodeInfo lastInfo = getData().get(position - 1);
            if (item.getStage_name().equals(lastInfo.getStage_name())) {
                infoView.setVisibility(View.GONE);
                pointView.setVisibility(View.GONE);
            } else {
                infoView.setVisibility(View.VISIBLE);
                pointView.setVisibility(View.VISIBLE);
            }
        }

        View viewType = helper.getView(R.id.view_project_node_type);
        // Types 1 and 2 each get their own marker colour; type 3 and any other value share the
        // last one.
        if (item.getType() == 1) {
            viewType.setBackgroundResource(R.color.color_42A814);
        } else if (item.getType() == 2){
            viewType.setBackgroundResource(R.color.color_7F91FE);
        }else {
            viewType.setBackgroundResource(R.color.color_2FBFD5);
        }

        switch (item.getType()) {
            case 1:
                if (buildNodeStatus != null) { //施工节点状态
                    String statusName = buildNodeStatus.getNameById(item.getStatus());
                    helper.setText(R.id.tv_project_node_status, statusName);
                }
                break;
            case 2://项目节点状态
                if (projectNodeStatus != null) {
                    String statusName = projectNodeStatus.getNameById(item.getStatus());
                    helper.setText(R.id.tv_project_node_status, statusName);
                }
                break;
            case 3://验收节点状态
                if (inspectNodeStatus != null) {
                    String statusName = inspectNodeStatus.getNameById(item.getStatus());
                    helper.setText(R.id.tv_project_node_status, statusName);
                }
                break;
        }

        // setGone(id, true) keeps the label visible, so it shows for not-started (0) and
        // in-progress (1) nodes and is hidden for finished (2) ones; other statuses leave the
        // recycled view's visibility and colour as they were.
        if (item.getStatus() == 1) {//进行中
            helper.setGone(R.id.tv_project_node_status, true);
            helper.setTextColor(R.id.tv_project_node_status, mContext.getResources().getColor(R.color.colorPrimary));
        } else if (item.getStatus() == 2) {//已完成
            helper.setGone(R.id.tv_project_node_status, false);
            helper.setTextColor(R.id.tv_project_node_status, mContext.getResources().getColor(R.color.color_transparent));
        } else if (item.getStatus() == 0) {//未开始
            helper.setGone(R.id.tv_project_node_status, true);
            helper.setTextColor(R.id.tv_project_node_status, mContext.getResources().getColor(R.color.color_text_light));
        }

        // The remark marker icon is visible only when the node has at least one comment.
        if (item.getComment_num() > 0) {
            helper.setGone(R.id.iv_node_remarks, true);
        } else {
            helper.setGone(R.id.iv_node_remarks, false);
        }

        TextView tvProjectNodeInfo = (TextView) helper.getView(R.id.tv_project_node_info);
        WJLabel wjLabelOverdueDays = (WJLabel) helper.getView(R.id.wj_overdue_days);
        TextView tvProjectNodeInfoName = (TextView) helper.getView(R.id.tv_project_node_name);
        tvProjectNodeInfoName.setText(item.getName());
        switch (item.getStatus()) {
            case 0://未开始(返回：开始时间-结束时间)
                // The strike-through flag must be cleared because a recycled view may last have
                // shown a finished node, which sets it; invalidate redraws with the cleared paint.
                tvProjectNodeInfoName.getPaint().setFlags(tvProjectNodeInfoName.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                tvProjectNodeInfoName.invalidate();
                tvProjectNodeInfoName.setTextColor(mContext.getResources().getColor(R.color.color_text_deep));
                wjLabelOverdueDays.setVisibility(View.VISIBLE);
                // Open nodes show the overdue label fed with the planned end date, and the info
                // line shows planned start to planned end as month and day.
                wjLabelOverdueDays.setUnifiedShow(item.getPlan_end_date());
                tvProjectNodeInfo.setText(DateTimeUtils.getTydyMonthAndDay(item.getPlan_start_date()) + " 至 " + DateTimeUtils.getTydyMonthAndDay(item.getPlan_end_date()));
                break;
            case 1://进行中(返回：开始时间-结束时间)
                tvProjectNodeInfoName.getPaint().setFlags(tvProjectNodeInfoName.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                tvProjectNodeInfoName.invalidate();
                tvProjectNodeInfoName.setTextColor(mContext.getResources().getColor(R.color.color_text_deep));
                int dayDiffer = DateUtils.getDifferToDay(item.getStart_date());
                wjLabelOverdueDays.setVisibility(View.VISIBLE);
                wjLabelOverdueDays.setUnifiedShow(item.getPlan_end_date());

                tvProjectNodeInfo.setText(DateTimeUtils.getTydyMonthAndDay(item.getPlan_start_date()) + " 至 " + DateTimeUtils.getTydyMonthAndDay(item.getPlan_end_date()));
                break;
            case 2://已完成(返回：完工时间-提前|逾期/按期完成)
                // Finished nodes get a struck-through, lighter name and no overdue label.
                tvProjectNodeInfoName.getPaint().setFlags(tvProjectNodeInfoName.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvProjectNodeInfoName.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                wjLabelOverdueDays.setVisibility(View.GONE);
                // A positive difference is shown as finished early and a negative one as overdue,
                // using the absolute value. For example, 3 gives 提前3天完成, -2 gives 逾期2天完成 and 0
                // gives 按期完成, each after the actual end date.
                int day = DateUtils.getDifferDay(item.getEnd_date(), item.getPlan_end_date());

                if (day == 0) {
                    tvProjectNodeInfo.setText(DateTimeUtils.getTydyMonthAndDay(item.getEnd_date()) + "  | 按期完成");
                } else if (day > 0) {
                    tvProjectNodeInfo.setText(DateTimeUtils.getTydyMonthAndDay(item.getEnd_date()) + "  | 提前" + Math.abs(day) + "天完成");
                } else {
                    tvProjectNodeInfo.setText(DateTimeUtils.getTydyMonthAndDay(item.getEnd_date()) + "  | 逾期" + Math.abs(day) + "天完成");
                }
                break;
        }

        //是否是自购材料
        if (item.getSupply_type() == 2) {
            // Finished self-purchased nodes get the suffix as plain text with end ellipsizing;
            // open ones get a styled suffix.
            if (item.getStatus() == 2) {
                tvProjectNodeInfoName.setText(item.getName() + "（自购）");
                tvProjectNodeInfoName.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                String content = item.getName() + "（自购）";
                ForegroundColorSpan mColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_orange));
                SpannableString mSpanString = new SpannableString(content);
                // The span starts four characters before the end, the exact length of the suffix
                // with its full-width brackets, so only the suffix is coloured and sized to 15;
                // the true flag makes that size dip.
                mSpanString.setSpan(mColorSpan, content.length() - 4, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);//dp
                mSpanString.setSpan(sizeSpan, content.length() - 4, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvProjectNodeInfoName.setText(mSpanString);

                // Middle ellipsizing keeps the styled suffix at the end visible when the name is
                // too long.
                tvProjectNodeInfoName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
        } else {
            // Resetting the name drops any suffix or spans left from a recycled self-purchased
            // row.
            tvProjectNodeInfoName.setText(item.getName());
        }
        // Together with the remarks button registered at the top, both remarks views report
        // through the item-child click listener.
        helper.addOnClickListener(R.id.iv_node_remarks);
    }
}
