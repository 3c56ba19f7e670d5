/*
 * Binds StopRecordBean entries into item_stop_record rows. Each row shows a read marker, the
 * author's head image (which opens their personnel card), the added date, the stop period, its
 * length in days, the reason tags and, when isAllSite is set, the project name. Taps on the site
 * name and the tag layout go to the adapter's child-click listener. setAllSite only stores the
 * flag, so rows already on screen change only when they are rebound.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.StopRecordBean;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.widget.WJUserHeadImage;

/**
 * 停工记录适配器
 */
public class StopRecordAdapter extends BaseQuickAdapter<StopRecordBean, BaseViewHolder> {

    /**
     * When true, each row also shows its project name, provided the name is non-empty.
     */
    boolean isAllSite = false;

    public StopRecordAdapter() {
        super(R.layout.item_stop_record);
    }

    public void setAllSite(boolean allSite) {
        isAllSite = allSite;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StopRecordBean item) {
        // setGone takes a visibility flag, so the marker is shown for unread records and gone for
        // read ones.
        helper.setGone(R.id.view_read, !item.getIs_read());
        WJUserHeadImage imageView = helper.getView(R.id.user_header_view);
        imageView.setImageSize(20, 20);
        imageView.setImageTextSize(10);
        // The position, when present, is wrapped in parentheses, for example "(manager)". Without
        // user info, all four fields are blanked so a recycled row does not keep the previous
        // author.
        if (null != item.getUser_info()) {
            imageView.setUserInfo(item.getUser_info().getAvatar_url(),
                    item.getUser_info().getNickname(),
                    !TextUtils.isEmpty(item.getUser_info().getPosition()) ? "(" + item.getUser_info().getPosition() + ")" : "", "");
        } else {
            imageView.setUserInfo("", "", "", "");
        }
        imageView.setHeadImgNameClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User info is checked again at click time, and the tap does nothing without it.
                // The captured final item ties each listener to the record bound at that time.
                if (item.getUser_info() == null) {
                    return;
                }
                PersonnelCardActivity.startActivity(mContext, item.getUser_info().getCmp_user_id(), 0);
            }
        });
        // The day count adds one so that both end dates are included: if getDifferDay returns 1,
        // the label reads 停工2天.
        helper.setText(R.id.tv_time_line, DateUtils.getFormat(item.getAdd_date(), "yyyy年MM月dd日"))
                .setText(R.id.tv_date, DateUtils.getFormat(item.getBegin_date()) + "~" + DateUtils.getFormat(item.getEnd_date()))
                .setText(R.id.tv_lable, "停工" + (DateUtils.getDifferDay(item.getBegin_date(), item.getEnd_date()) + 1) + "天");
        FlowTagLayout flowTagLayout = helper.getView(R.id.flowtaglayout);

        flowTagLayout.setTagCheckedMode(4);
        // type_name must be non-null. An empty list hides the tag layout instead of leaving an
        // empty area.
        if (item.getType_name().size() == 0)
            flowTagLayout.setVisibility(View.GONE);
        else {
            flowTagLayout.setVisibility(View.VISIBLE);
            // A fresh tag adapter is built on every bind and attached before its data is added, so
            // the notify from clearAndAddAll draws the tags.
            StopFlowTagAdapter flowTagAdapter = new StopFlowTagAdapter(mContext);
            flowTagLayout.setAdapter(flowTagAdapter);
            flowTagAdapter.clearAndAddAll(item.getType_name());
        }
        TextView tv_site_name = helper.getView(R.id.tv_site_name);
        if (isAllSite && !TextUtils.isEmpty(item.getProject_name())) {
            tv_site_name.setVisibility(View.VISIBLE);
            tv_site_name.setText(item.getProject_name());
        } else {
            tv_site_name.setVisibility(View.GONE);
        }
        // Registers both views for child clicks, which reach whatever item-child listener the
        // owner set on this adapter.
        helper.addOnClickListener(R.id.tv_site_name);
        helper.addOnClickListener(R.id.flowtaglayout);
    }
}
