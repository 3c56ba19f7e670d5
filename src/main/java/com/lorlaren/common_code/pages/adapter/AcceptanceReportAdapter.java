/*
 * Binds acceptance reports into list rows showing the reporter, start day, report name and
 * creation date. The project id given to the constructor decides whether each row also shows the
 * project name: with no project id, or one not above zero, the site line is visible, while a
 * positive id hides it. Tapping the reporter opens their personnel card, and the site text is
 * registered as a child click for the adapter's item child click listener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Acceptance;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJUserHeadImage;

public class AcceptanceReportAdapter extends BaseQuickAdapter<Acceptance, BaseViewHolder> {

    private String projectId;

    public AcceptanceReportAdapter(String project_id) {
        super(R.layout.item_acceptance_report);
        this.projectId = project_id;
    }

    @Override
    protected void convert(BaseViewHolder helper, Acceptance item) {
        //未读样式
        helper.setGone(R.id.view_read,!item.getIs_read());
        WJUserHeadImage wjuhReader = helper.getView(R.id.user_header_view);
        wjuhReader.setImageSize(20,20);
        wjuhReader.setImageTextSize(10);
        // Without user info the widget is reset to empty strings, so a recycled row does not keep
        // the previous reporter.
        if (null != item.getUser_info()) {
            String position = "";
            if (!TextUtils.isEmpty(item.getUser_info().getPosition())) {
                // A position such as Foreman becomes (Foreman); an empty one adds nothing.
                position = "(" + item.getUser_info().getPosition() + ")";
            }
            wjuhReader.setUserInfo(item.getUser_info().getAvatar_url(), item.getUser_info().getNickname(), position, "");
        } else {
            wjuhReader.setUserInfo("", "", "", "");
        }

        wjuhReader.setHeadImgNameClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info is checked again at tap time, and a null value makes the tap do
                // nothing; the trailing 0 is passed to PersonnelCardActivity unchanged.
                if (null != item.getUser_info()) {
                    PersonnelCardActivity.startActivity(mContext, item.getUser_info().getCmp_user_id(), 0);
                }
            }
        });

        String date = DateUtils.getFormat(item.getAdd_date(), "yyyy年MM月dd日");
        String time = DateTimeUtils.getDayAndWeek(item.getStart_date());
        // Example: projectId "12" parses to 12, which is above zero, so isAppReport becomes false
        // and the site views are hidden; an empty id or "0" keeps it true.
        boolean isAppReport = true;
        if (!TextUtils.isEmpty(projectId)) {
            if (Integer.parseInt(projectId) > 0) {
                isAppReport = false;
            }
        }
        if (isAppReport) {
            helper.setGone(R.id.v_app_line, true);
            helper.setGone(R.id.tv_item_acceptance_report_site, true);
            helper.setText(R.id.tv_item_acceptance_report_site, item.getProject_name());
        } else {
            helper.setGone(R.id.v_app_line, false);
            helper.setGone(R.id.tv_item_acceptance_report_site, false);
        }
        helper.setText(R.id.tv_item_acceptance_report_time, time)
                .setText(R.id.tv_item_acceptance_report_content, item.getName())
                .setText(R.id.tv_date, date);
        helper.addOnClickListener(R.id.tv_item_acceptance_report_site);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
