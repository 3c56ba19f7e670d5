/*
 * Lists users with avatar, nickname and bracketed department names, and marks the user whose id
 * was given to setUserId. The marked row's container is set selected. Divider state depends on
 * whether the row is marked and whether it is the last data row.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.DepartmentBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.widget.WJUserHeadImage;

import java.util.ArrayList;
import java.util.List;

public class SearchSiteSignPersonAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    /**
     * Defaults to 0. setUserId does not trigger a redraw, so a new value shows only on rows bound
     * after the change.
     */
    private int userId;

    public SearchSiteSignPersonAdapter() {
        super(R.layout.item_search_site_sign_person);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        int index = helper.getAdapterPosition() - getHeaderLayoutCount(); //去掉头部后的位置

        List<DepartmentBean> departments = item.getDepartments();
        List<String> distList = new ArrayList<>();
        // A user with no departments gets one empty entry, so the subtitle becomes "()".
        if (departments == null || departments.size() == 0) {
            distList.add("");
        } else {
            for (DepartmentBean dist : departments) {
                distList.add(dist.getName());
            }
        }

        // Names are joined with a full-width comma: departments A and B give "A，B", shown as
        // "(A，B)".
        String departmentName = TextUtils.join("，", distList);

        WJUserHeadImage headImage = (WJUserHeadImage) helper.getView(R.id.wj_user_head_image);
        headImage.setUserInfo(item.getAvatar_url(), item.getNickname(),
                "(" + departmentName + ")", "");

        if (item.getUser_id() == userId) {
            helper.getView(R.id.rl_container).setSelected(true);
            helper.setGone(R.id.view_divider, false);
        } else {
            helper.getView(R.id.rl_container).setSelected(false);
            // index excludes headers, so this test matches the last data row. That row and the
            // marked row both get setGone(..., false), and every other row gets true.
            if (index == getData().size() - 1) {
                helper.setGone(R.id.view_divider, false);
            } else {
                helper.setGone(R.id.view_divider, true);
            }
        }

    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
