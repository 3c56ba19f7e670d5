/*
 * Bottom action bar for an assignment order that shows one or two buttons, depending on whether
 * the logged-in user is the order's agent and on the order state. The user id is read once at
 * construction through LoginUtil and kept in userId. setContent later compares that id with the
 * bean's agent id and picks the visibility, text, background and enabled state of the left button,
 * the right button and the divider between them. Click handling comes from the caller through the
 * two setters, and setContent never replaces it.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AssignListBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

public class WJOrderBottomBtn extends LinearLayout {
    private DrawableCenterTextView tvBlueBtnLeft;
    private DrawableCenterTextView tvBlueBtnRight;
    private View viewDivider;
    /**
     * Row that holds both buttons and the divider; hidden as a whole only for a non-agent on state
     * 1.
     */
    private View llAssign;
    /**
     * Logged-in user's id, parsed in init; stays 0 when no user is stored or the stored id string
     * is empty.
     */
    private int userId;

    public WJOrderBottomBtn(Context context) {
        super(context);
        init(context, null);
    }

    public WJOrderBottomBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.wj_order_bottom_btn, this);
        tvBlueBtnLeft = findViewById(R.id.tv_blue_btn_left);
        tvBlueBtnRight = findViewById(R.id.tv_blue_btn_right);
        viewDivider = findViewById(R.id.view_divider);
        llAssign = findViewById(R.id.ll_assign);

        User user = LoginUtil.getUserInfo(context);
        if (null != user && !TextUtils.isEmpty(user.getBus_user_id())) {
            // Integer.parseInt throws NumberFormatException for a non-numeric id, which makes the
            // constructor fail.
            userId = Integer.parseInt(user.getBus_user_id());
        }
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        tvBlueBtnLeft.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        tvBlueBtnRight.setOnClickListener(listener);
    }

    /**
     * Each branch sets only the views it names, so anything it leaves untouched keeps its look
     * from the previous call; states outside 1 to 4 fall to default and change nothing.
     */
    public void setContent(AssignListBean assignListBean) {
        // 如果当前用户是负责人
        if (assignListBean.getAgent_user_id() == userId) {
            llAssign.setVisibility(VISIBLE);
            tvBlueBtnLeft.setVisibility(VISIBLE);
            switch (assignListBean.getState()) {
                // State 1 for the agent shows both buttons and the divider, and re-enables the
                // left button with the blue selector, because an earlier call may have greyed it.
                case 1:
                    tvBlueBtnRight.setVisibility(VISIBLE);
                    viewDivider.setVisibility(VISIBLE);
                    tvBlueBtnLeft.setEnabled(true);
                    tvBlueBtnLeft.setBackground(getContext().getResources()
                            .getDrawable(R.drawable.selector_blue_corner_btn));
                    tvBlueBtnLeft.setText("分配协作人");
                    tvBlueBtnRight.setText("转派");
                    break;
                case 2:
                    // States 2 to 4 for the agent all end with a single greyed, disabled left
                    // button; only the label differs.
                    tvBlueBtnRight.setVisibility(GONE);
                    viewDivider.setVisibility(GONE);
                    // Without an order variable and its result, the left button keeps its earlier
                    // text, background and enabled state, while the right button and divider are
                    // still hidden.
                    if (assignListBean.getOrder_variable() != null
                            && assignListBean.getOrder_variable().getResult() != null) {
                        tvBlueBtnLeft.setText("已转派给： " + assignListBean.getOrder_variable()
                                .getResult()
                                .getAimUserName());
                        tvBlueBtnLeft.setBackground(getContext().getResources()
                                .getDrawable(R.drawable.shape_gray_corner_3_bg));
                        tvBlueBtnLeft.setEnabled(false);
                    }
                    break;
                case 3:
                    tvBlueBtnRight.setVisibility(GONE);
                    viewDivider.setVisibility(GONE);
                    tvBlueBtnLeft.setText("已分配");
                    tvBlueBtnLeft.setBackground(getContext().getResources()
                            .getDrawable(R.drawable.shape_gray_corner_3_bg));
                    tvBlueBtnLeft.setEnabled(false);
                    break;
                case 4:
                    tvBlueBtnRight.setVisibility(GONE);
                    viewDivider.setVisibility(GONE);
                    tvBlueBtnLeft.setText("已关闭");
                    tvBlueBtnLeft.setBackground(getContext().getResources()
                            .getDrawable(R.drawable.shape_gray_corner_3_bg));
                    tvBlueBtnLeft.setEnabled(false);
                    break;
                default:
                    break;
            }
        } else {
            switch (assignListBean.getState()) {
                // For a non-agent on state 1 the whole row is hidden, and the buttons' own
                // settings are left as they were.
                case 1:
                    llAssign.setVisibility(GONE);
                    break;
                case 2:
                    // The row is shown explicitly here because an earlier state-1 call for a
                    // non-agent may have hidden it.
                    llAssign.setVisibility(VISIBLE);

                    tvBlueBtnLeft.setVisibility(VISIBLE);
                    tvBlueBtnRight.setVisibility(GONE);
                    viewDivider.setVisibility(GONE);
                    if (assignListBean.getOrder_variable() != null
                            && assignListBean.getOrder_variable().getResult() != null) {
                        // Unlike the agent branch, this label has no colon after its prefix.
                        tvBlueBtnLeft.setText("已转派 " + assignListBean.getOrder_variable().getResult().getAimUserName());
                        tvBlueBtnLeft.setBackground(getContext().getResources()
                                .getDrawable(R.drawable.shape_gray_corner_3_bg));
                        tvBlueBtnLeft.setEnabled(false);
                    }
                    break;
                case 3:
                    llAssign.setVisibility(VISIBLE);

                    tvBlueBtnLeft.setVisibility(VISIBLE);
                    tvBlueBtnRight.setVisibility(GONE);
                    viewDivider.setVisibility(GONE);
                    tvBlueBtnLeft.setText("已分配");
                    tvBlueBtnLeft.setBackground(getContext().getResources()
                            .getDrawable(R.drawable.shape_gray_corner_3_bg));
                    tvBlueBtnLeft.setEnabled(false);
                    break;
                case 4:
                    llAssign.setVisibility(VISIBLE);

                    tvBlueBtnLeft.setVisibility(VISIBLE);
                    tvBlueBtnRight.setVisibility(GONE);
                    viewDivider.setVisibility(GONE);
                    tvBlueBtnLeft.setText("已关闭");
                    tvBlueBtnLeft.setBackground(getContext().getResources()
                            .getDrawable(R.drawable.shape_gray_corner_3_bg));
                    tvBlueBtnLeft.setEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }
}
