/*
 * Binds transfer records to list rows, choosing what each row shows from the record's state and
 * from whether the logged-in user created the transfer or is its agent. The constructor reads that
 * user's id once and asks ConfigUtils for the order status dictionary. The dictionary arrives in a
 * callback that stores it and redraws, so rows bound earlier show the status name from whatever
 * lookup an empty dictionary gives. convert hides the content text first and then lets each state
 * branch decide whether to show it. setIsAssign changes one flag that only the agent's state 1
 * branch reads, and redraws every row.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AssignListBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.RadiusBackgroundSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 转派列表
 */

public class AssignListAdapter extends BaseQuickAdapter<AssignListBean, BaseViewHolder> {
    /**
     * Read only in the agent's state 1 branch, where it decides whether the collaborator button
     * shows; it starts true until setIsAssign changes it.
     */
    private boolean assign = true;
    private Context mContext;
    /**
     * Null until the order_status_dic callback runs; it is used to turn a state number into the
     * status label.
     */
    private List<Item> orderStatusItems;
    /**
     * Stays 0 when there is no logged-in user or the id is empty. It is compared with both
     * add_user_id and agent_user_id to choose the branch in convert.
     */
    private int userId;

    public AssignListAdapter(Context context) {
        super(R.layout.item_assign_list);
        mContext = context;
        User user = LoginUtil.getUserInfo(mContext);
        if (user != null) {
            String userId = user.getBus_user_id();
            if (!TextUtils.isEmpty(userId)) {
                // parseInt throws NumberFormatException from the constructor if the stored id is
                // not numeric.
                this.userId = Integer.parseInt(userId);
                notifyDataSetChanged();
            }
        }
        // 获取线索状态配置
        ConfigUtils.getInstance().getConfigByColumn(mContext, "order_status_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    // The callback may run after rows are bound, so the redraw below updates their
                    // status labels.
                    orderStatusItems = config.getItems();
                    notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder helper, AssignListBean item) {
        // The note text many branches show; it stays "" when order_variable or its reason is
        // missing, and that hides tv_content.
        String content = "";
        if (item.getOrder_variable() != null && !TextUtils.isEmpty(item.getOrder_variable().getReason())) {
            content = item.getOrder_variable().getReason();
        }
        TextView viewById = helper.getView(R.id.tv_content);
        // Rows are recycled, so the content view is hidden first, and only a branch that finds
        // text makes it visible again.
        viewById.setVisibility(View.GONE);
        // setGone shows the view when passed true and hides it when passed false. The status bar
        // shows only when the user is the agent and the state is 1.
        if (item.getAgent_user_id() == userId && item.getState() == 1) {
            helper.setGone(R.id.ll_status, true);
        } else {
            helper.setGone(R.id.ll_status, false);
        }
        // The creator check comes first, so a user who is both creator and agent gets the
        // creator's view. A user who is neither, or a state outside 1 to 4, skips both switches
        // and gets only the shared fields set at the end.
        if (item.getAdd_user_id() == userId) {
            switch (item.getState()) {
                case 1:
                    helper.setGone(R.id.ll_assign_info, false);
                    helper.setGone(R.id.view_divider, false);
                    // The two leading spaces pad the chip. With agent "X" and note "call back",
                    // the text becomes "  @X" with a theme-coloured rounded background, followed
                    // by "    call back".
                    SpannableString span = new SpannableString("  @" + item.getAgent_user_name());
                    span.setSpan(new RadiusBackgroundSpan(mContext.getResources().getColor(R.color.color_theme),
                                    mContext.getResources().getColor(R.color.white), DensityUtil.dp2px(mContext, 10)), 0,
                            span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(span);
                    builder.append("    " + content);
                    // The builder always holds at least the chip text, so tv_content shows even
                    // when the note is empty.
                    if (!TextUtils.isEmpty(builder)) {
                        viewById.setText(builder);
                        viewById.setVisibility(View.VISIBLE);
                    } else {
                        viewById.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    helper.setGone(R.id.ll_assign_info, true);
                    helper.setGone(R.id.view_divider, true);
                    // When the result is missing, the info row is still shown but its text is not
                    // set here, and tv_content stays hidden from the reset above.
                    if (item.getOrder_variable() != null && item.getOrder_variable().getResult() != null) {
                        helper.setText(R.id.tv_assign_status_info, "已转派给：" + item.getOrder_variable().getResult().getAimUserName());
                        if (!TextUtils.isEmpty(item.getOrder_variable().getResult().getReason())) {
                            // For a transfer this shows the result's own reason, not the
                            // order-level note held in content.
                            viewById.setText(item.getOrder_variable().getResult().getReason());
                            viewById.setVisibility(View.VISIBLE);
                        } else {
                            viewById.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3:
                    // The "Assigned" info row needs a result object. The order-level note is shown
                    // in both cases.
                    if (item.getOrder_variable() != null && item.getOrder_variable().getResult() != null) {
                        helper.setGone(R.id.ll_assign_info, true);
                        helper.setGone(R.id.view_divider, true);
                        helper.setText(R.id.tv_assign_status_info, "已分配");

                    } else {
                        helper.setGone(R.id.ll_assign_info, false);
                        helper.setGone(R.id.view_divider, false);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        viewById.setText(content);
                        viewById.setVisibility(View.VISIBLE);
                    } else {
                        viewById.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    String reason = "";
                    // The info row and divider show only when the result carries a non-empty
                    // reason. The text is set either way, so a hidden row holds "已关闭：" with
                    // nothing after it.
                    if (item.getOrder_variable() != null && item.getOrder_variable().getResult() != null && !TextUtils.isEmpty(item.getOrder_variable().getResult().getReason())) {
                        reason = item.getOrder_variable().getResult().getReason();
                        helper.setGone(R.id.view_divider, true);
                        helper.setGone(R.id.ll_assign_info, true);
                    } else {
                        helper.setGone(R.id.view_divider, false);
                        helper.setGone(R.id.ll_assign_info, false);
                    }
                    // For example, a result reason of "duplicate" gives "已关闭：duplicate".
                    helper.setText(R.id.tv_assign_status_info, "已关闭：" + reason);
                    if (!TextUtils.isEmpty(content)) {
                        viewById.setText(content);
                        viewById.setVisibility(View.VISIBLE);
                    } else {
                        viewById.setVisibility(View.GONE);
                    }
                    break;
            }
        } else if (item.getAgent_user_id() == userId) {
            switch (item.getState()) {
                case 1:
                    // For an open transfer the agent sees the divider but not the info row, and
                    // whether the collaborator button shows depends on the flag set by
                    // setIsAssign.
                    helper.setGone(R.id.view_divider, true);
                    helper.setGone(R.id.ll_assign_info, false);
                    if (assign) {
                        helper.setGone(R.id.ll_assign_collaborator, true);
                    } else {
                        helper.setGone(R.id.ll_assign_collaborator, false);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        viewById.setText(content);
                        viewById.setVisibility(View.VISIBLE);
                    } else {
                        viewById.setVisibility(View.GONE);
                    }
                    break;
                // Matches the creator's state 2 handling: it shows the target user's name and the
                // result reason.
                case 2:
                    helper.setGone(R.id.ll_assign_info, true);
                    helper.setGone(R.id.view_divider, true);
                    if (item.getOrder_variable() != null && item.getOrder_variable().getResult() != null) {
                        helper.setText(R.id.tv_assign_status_info, "已转派给：" + item.getOrder_variable().getResult().getAimUserName());
                        if (!TextUtils.isEmpty(item.getOrder_variable().getResult().getReason())) {
                            viewById.setText(item.getOrder_variable().getResult().getReason());
                            viewById.setVisibility(View.VISIBLE);
                        } else {
                            viewById.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3:
                    // Unlike the creator's branch, the order-level note is shown only when a
                    // result exists. Without one, tv_content stays hidden from the reset above.
                    if ((item.getOrder_variable() != null && item.getOrder_variable().getResult() != null) || (item.getOrder_variable() != null && item.getOrder_variable().getResult() != null)) {
                        helper.setGone(R.id.ll_assign_info, true);
                        helper.setGone(R.id.view_divider, true);
                        if (!TextUtils.isEmpty(content)) {
                            viewById.setText(content);
                            viewById.setVisibility(View.VISIBLE);
                        } else {
                            viewById.setVisibility(View.GONE);
                        }
                        helper.setText(R.id.tv_assign_status_info, "已分配");

                    } else {
                        helper.setGone(R.id.ll_assign_info, false);
                        helper.setGone(R.id.view_divider, false);
                    }
                    break;
                case 4:
                    String reason = "";
                    // Matches the creator's state 4 handling. The info row shows only when the
                    // result has a non-empty reason.
                    if (item.getOrder_variable() != null && item.getOrder_variable().getResult() != null && !TextUtils.isEmpty(item.getOrder_variable().getResult().getReason())) {
                        reason = item.getOrder_variable().getResult().getReason();
                        helper.setGone(R.id.view_divider, true);
                        helper.setGone(R.id.ll_assign_info, true);
                    } else {
                        helper.setGone(R.id.view_divider, false);
                        helper.setGone(R.id.ll_assign_info, false);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        viewById.setText(content);
                        viewById.setVisibility(View.VISIBLE);
                    } else {
                        viewById.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tv_assign_status_info, "已关闭：" + reason);

                    break;
            }
        }
        // The grey label is HTML markup rendered by Html.fromHtml. An empty customer name is
        // replaced by the fixed placeholder "未备注姓名".
        helper.setText(R.id.tv_assign_name, Html.fromHtml("<font color= '#666666'>转派：</font> " + (TextUtils.isEmpty(item.getCustomer_name()) ? "未备注姓名" : item.getCustomer_name())));
        List<String> strings = new ArrayList<>();
        strings.add(item.getAdd_user_name());
        // getRemoveSecond trims the seconds from the add date. The creator name and the trimmed
        // date are joined as "name | date".
        strings.add(DateTimeUtils.getRemoveSecond(item.getAdd_date()));
        helper.setText(R.id.tv_info, TextUtils.join(" | ", strings));
        // The label comes from the dictionary loaded in the constructor and is looked up by state
        // id. Until the callback runs, the list passed in is null.
        helper.setText(R.id.tv_site_status, ConfigUtils.getInstance().getNameById(orderStatusItems, item.getState()));
        helper.setTextColor(R.id.tv_site_status, getStatusColor(item.getState()));
        // These register child clicks with the adapter, so the host receives them through its item
        // child click listener by view id.
        helper.addOnClickListener(R.id.ll_assign_collaborator);
        helper.addOnClickListener(R.id.ll_transfer);
        helper.addOnClickListener(R.id.ll_close);


    }

    /**
     * States 2 and 3 share one colour, and state 1 and state 4 each get their own. Any other state
     * returns 0, which is a fully transparent ARGB colour.
     */
    private int getStatusColor(int state) {
        int statusColor = 0x00000000;
        switch (state) {
            case 1:
                statusColor = Color.parseColor("#FE6012");
                break;
            case 3:
                statusColor = Color.parseColor("#3CBD27");
                break;
            case 2:
                statusColor = Color.parseColor("#3CBD27");
                break;
            case 4:
                statusColor = Color.parseColor("#999999");
                break;

        }
        return statusColor;
    }

    /**
     * This redraws every row, because the flag changes what is shown in existing agent state 1
     * rows.
     */
    public void setIsAssign(boolean assign) {
        this.assign = assign;
        notifyDataSetChanged();
    }
}
