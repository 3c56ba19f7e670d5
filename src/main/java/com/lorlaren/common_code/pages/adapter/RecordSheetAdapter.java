/*
 * Binds record sheet rows in a BaseQuickAdapter list, showing fill details, an edit-mode close
 * icon and the confirmation state. Each row's status, confirm_status and require_confirm values
 * pick which label, icon, background and buttons are shown. Every branch sets the visibility of
 * each view because rows are reused. setEdit flips the edit flag and re-binds all rows. Clicks on
 * the close icon and the send-confirmation button go to the library's child click listener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.RecordSheetBean;

public class RecordSheetAdapter extends BaseQuickAdapter<RecordSheetBean, BaseViewHolder> {
    /**
     * Edit mode flag read during binding; it starts off.
     */
    private boolean isEdit = false;

    public RecordSheetAdapter() {
        super(R.layout.item_record_sheet);
    }


    @Override
    protected void convert(BaseViewHolder helper, RecordSheetBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // Status 1 shows the filler's name, the fill date and the full-form icon. Any other status
        // shows a fixed placeholder label, an empty date and the empty-form icon.
        if (item.getStatus() == 1) {
            helper.setText(R.id.tv_name, item.getFill_user_name())
                    .setText(R.id.tv_date, DateUtils.getYearMD(item.getFill_date()));
            ImageView imageView = helper.getView(R.id.iv_image);
            imageView.setImageResource(R.mipmap.icon_form_full);
        } else {
            helper.setText(R.id.tv_name, "未填写")
                    .setText(R.id.tv_date, "");
            ImageView imageView = helper.getView(R.id.iv_image);
            imageView.setImageResource(R.mipmap.icon_form_null);
        }
        View contianerView = helper.getView(R.id.ll_container);
        View close = helper.getView(R.id.iv_close);
        // In edit mode, rows with confirm_status 1 or 2 get the e0e0e0 background and no close
        // icon, while other rows get the stroked background with the close icon. Outside edit
        // mode, every row uses the stroked background and hides the icon.
        if (isEdit) {
            if (item.getConfirm_status() == 2 || item.getConfirm_status() == 1) {
                contianerView.setBackgroundResource(R.drawable.shape_e0e0e0_5_bg);
                close.setVisibility(View.GONE);
            } else {
                contianerView.setBackgroundResource(R.drawable.shape_white_5_stroke_bg);
                close.setVisibility(View.VISIBLE);
            }
        } else {
            contianerView.setBackgroundResource(R.drawable.shape_white_5_stroke_bg);
            close.setVisibility(View.GONE);
        }

        TextView tv_is_confirmation = helper.getView(R.id.tv_is_confirmation);
        View view_divider = helper.getView(R.id.view_divider);
        View tv_send_confirmation = helper.getView(R.id.tv_send_confirmation);
        // Only rows that require confirmation show a status label. Status 1 shows the pending
        // label in FE6012 and status 2 shows the confirmed label in 3CBD27. Any other value hides
        // the label and offers the send button and divider only when the sheet is filled (status
        // 1).
        if (item.getRequire_confirm() == 1) {
            if (item.getConfirm_status() == 1) {
                tv_is_confirmation.setVisibility(View.VISIBLE);
                tv_send_confirmation.setVisibility(View.GONE);
                view_divider.setVisibility(View.GONE);
                tv_is_confirmation.setText("待确认");
                tv_is_confirmation.setTextColor(mContext.getResources().getColor(R.color.color_FE6012));
            } else if (item.getConfirm_status() == 2) {
                tv_is_confirmation.setVisibility(View.VISIBLE);
                tv_send_confirmation.setVisibility(View.GONE);
                view_divider.setVisibility(View.GONE);
                tv_is_confirmation.setText("已确认");
                tv_is_confirmation.setTextColor(mContext.getResources().getColor(R.color.color_3CBD27));
            } else {
                tv_is_confirmation.setVisibility(View.GONE);
                if (item.getStatus() == 1) {
                    tv_send_confirmation.setVisibility(View.VISIBLE);
                    view_divider.setVisibility(View.VISIBLE);
                } else {
                    tv_send_confirmation.setVisibility(View.GONE);
                    view_divider.setVisibility(View.GONE);
                }
                tv_is_confirmation.setTextColor(mContext.getResources().getColor(R.color.color_transparent));
            }
        } else {
            tv_is_confirmation.setVisibility(View.GONE);
            tv_send_confirmation.setVisibility(View.GONE);
            view_divider.setVisibility(View.GONE);
        }

        // Registers these two child views so taps reach the adapter's item child click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.iv_close);
        helper.addOnClickListener(R.id.tv_send_confirmation);
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Re-binds every row so the backgrounds and close icons follow the new mode.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Matches by comparing the given string with each item's id turned into text, so "12" matches
     * an id of 12. It then refreshes the whole list.
     */
    public void removeData(String id) {
        for (int i = 0; i < getData().size(); i++) {
            if (id.equals(getData().get(i).getId() + "")) {
                getData().remove(i);
            }
        }
        notifyDataSetChanged();
    }
}
