/*
 * Displays one task-plan node row: name, a status text, a date info line and an embedded WJLabel
 * for overdue days. The overdue label starts visible or hidden from the overdue_visible XML
 * attribute (default hidden) and can be toggled later. setWjOverdueDaysText delegates to
 * WJLabel.setUnifiedShow, which shows or hides only the text inside that label, so the label's own
 * visibility still decides whether anything appears.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.DateTimeUtils;

/**
 * @desc : 任务计划
 */
public class WJNodeItemView extends RelativeLayout {

    private TextView tvNodeName;
    private TextView tvNodeStatus;
    private TextView tvProjectNodeInfo;

    private WJLabel wjOverdueDays; //逾期天数

    public WJNodeItemView(Context context) {
        super(context);
        // Passing null attrs makes the attribute lookup return defaults, so overdue_visible falls
        // back to false.
        init(context,null);
    }

    public WJNodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.wj_item_task_node, this, true);
        tvNodeName = view.findViewById(R.id.tv_project_node_name);
        tvProjectNodeInfo = view.findViewById(R.id.tv_project_node_info);
        wjOverdueDays = view.findViewById(R.id.wj_overdue_days);
        tvNodeStatus = view.findViewById(R.id.tv_project_node_status);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WJNodeItemView);
        boolean overdue_visible = typedArray.getBoolean(R.styleable.WJNodeItemView_overdue_visible, false);
        typedArray.recycle();

        wjOverdueDays.setVisibility(overdue_visible?VISIBLE:GONE);
    }

    /**
     * 节点名字
     * @param name
     */
    public void setTvNodeName(String name) {
        tvNodeName.setText(name);
    }

    /**
     * 项目，工地节点状态时间信息
     * @param status
     * @param statusName
     * @param endTime
     */
    public void setTvProjectNodeInfo(String status,String statusName,String endTime,int nodetype) {
        // The day count comes from statusName through DateUtils.getDifferToDay, not from status or
        // endTime.
        int differToDay = DateUtils.getDifferToDay(statusName);

        String info;
        // The day suffix appears only when endTime is today and nodetype is exactly 10, using the
        // count plus one; e.g. status "X" with a count of 3 gives "X截止 | 第4天", otherwise just
        // "X截止".
        if (DateTimeUtils.isToday(endTime)&&nodetype==10){
            differToDay = differToDay +1;
            info =status+"截止"+" | 第"+differToDay+"天";
        }else {
            info =status+"截止";
        }
        tvProjectNodeInfo.setText(info);
    }

    /**
     * 节点分割线
     * @param flags
     */
    public void setTvNodeNameFlag(int flags) {
        // Paint.setFlags replaces every paint flag, which drops anti-aliasing, so it is switched
        // back on right after.
        tvNodeName.getPaint().setFlags(flags);
        tvNodeName.getPaint().setAntiAlias(true);//抗锯齿
        // 0 means plain text in the deep color; any non-zero flags, such as strike-through, switch
        // to the light color.
        if (flags==0){
            tvNodeName.setTextColor(getContext().getResources().getColor(R.color.color_text_deep));
        }else {
            tvNodeName.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
        }
    }

    /**
     * 状态是否显示
     * @param visible
     */
    public void setStatusVisible(boolean visible){
        tvNodeStatus.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * 逾期天数默认是否显示
     * @param visible
     */
    public void setWjOverdueDaysVisible(boolean visible) {
        wjOverdueDays.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 逾期天数信息
     * @param endTime
     */
    public void setWjOverdueDaysText(String endTime){
        // setUnifiedShow toggles only the label's inner TextView, so the label stays hidden if
        // overdue_visible or setWjOverdueDaysVisible(false) left it GONE.
        wjOverdueDays.setUnifiedShow(endTime);
    }
}
