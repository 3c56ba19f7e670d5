/*
 * Lists the people taking part in a task. Each row shows a head image with a name and a bracketed
 * label, a read or progress status, and a divider on every row but the last. Suppliers show the
 * supplier name with the person's nickname in brackets. Everyone else shows their nickname with
 * their position in brackets. A tap on the head image reports the person's index in the data list
 * to the listener set through setOnClickHeaderImgListener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.TaskInfo;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.widget.WJUserHeadImage;

/**
 * 参与人员适配器
 */
public class JoinPersonAdapter extends BaseQuickAdapter<TaskInfo.ExecutiveUsersBean, BaseViewHolder> {
    private OnClickHeaderImgListener imgListener;

    public JoinPersonAdapter() {
        super(R.layout.item_select_person_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo.ExecutiveUsersBean item) {
        // Subtracting the header count gives the data index, which the click handler captures.
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // The shared row layout has a selection tick that this list never shows.
        helper.setGone(R.id.iv_selected, false);

        WJUserHeadImage headView = helper.getView(R.id.wj_user_head_image);
        String name;
        String position2;
        // A row counts as a supplier only when is_supplier is 1 and supplier_id is non-zero. For
        // example, supplier name S with nickname N shows "S " and "(N)".
        if (item.getIs_supplier() == 1 && item.getSupplier_id() != 0) {
            headView.setSupplier(View.VISIBLE);
            name = item.getSupplier_name() + " ";
            position2 = !TextUtils.isEmpty(item.getNickname()) ? "(" + item.getNickname() + ")" : "";
        } else {
            headView.setSupplier(View.GONE);
            name = item.getNickname();
            position2 = !TextUtils.isEmpty(item.getPosition()) ? "(" + item.getPosition() + ")" : "";
        }
        // The nickname is passed again as the last argument in both branches. The fourth argument
        // is left empty.
        headView.setUserInfo(item.getAvatar_url(), name, position2, "", false, item.getNickname());
        headView.getIvHeadImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgListener != null) {
                    imgListener.clickImg(position);
                }
            }
        });
        View viewDivider = helper.getView(R.id.view_divider);
        // The divider is hidden on the row whose adapter position equals the last data index.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            viewDivider.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
        }

        // Always made visible first, because the default branch hides the text through an empty
        // string and a transparent color instead of GONE.
        TextView tvState = helper.getView(R.id.tv_staus);
        tvState.setVisibility(View.VISIBLE);
        // Status 1 shows the read state: "已读" when is_read is 1, otherwise "未读". Status 10 shows
        // "执行中" and status 20 shows "已完成". Any other status shows nothing.
        switch (item.getStatus()) {
            case 1:
                if (item.getIs_read() == 1) {
                    tvState.setText("已读");
                    tvState.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                } else {
                    tvState.setText("未读");
                    tvState.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                }
                break;
            case 10:
                tvState.setText("执行中");
                tvState.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case 20:
                tvState.setText("已完成");
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_3CBD27));
                break;
            default:
                tvState.setText("");
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_transparent));
                break;
        }
    }

    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }
}
