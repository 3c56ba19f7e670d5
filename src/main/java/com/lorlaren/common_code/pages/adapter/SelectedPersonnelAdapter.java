/*
 * Renders the people already chosen, showing staff members and suppliers differently and letting
 * each row be removed through its close icon. A supplier_id of 0 marks staff, shown with nickname,
 * role name and a list of department names; any other value is shown as a supplier with supplier
 * name and nickname. The close icon's click goes to the adapter's child-click listener, and the
 * divider is hidden under the last data row.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.DepartmentBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.widget.WJSelectStaffUserInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectedPersonnelAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    public SelectedPersonnelAdapter() {
        super(R.layout.item_selected_personnel);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        List<DepartmentBean> departments = item.getDepartments();
        List<String> strings = new ArrayList<>();
        String join = "";
        // Department names are joined with a full-width comma, so Sales and Design give
        // "Sales，Design"; null departments leave an empty string.
        if (item.getDepartments() != null) {
            for (DepartmentBean e : departments) {
                strings.add(e.getName());
            }
            join = TextUtils.join("，", strings);
        }

        WJSelectStaffUserInfo view = helper.getView(R.id.wj_select_staff_user_info);

        if (item.getSupplier_id() == 0) {
            view.setUserinfo(item.getAvatar_url(), item.getNickname(), item.getNickname(),
                    !TextUtils.isEmpty(item.getRolename()) ? item.getRolename() : "",
                    TextUtils.isEmpty(join) ? "" : join);
        } else {
            view.setUserinfo(item.getAvatar_url(), item.getNickname(), item.getSupplier_name(), !TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : "", "");
        }
        view.setIsSupplier(item.getSupplier_id() > 0);

        helper.addOnClickListener(R.id.iv_close_tip); //删除


        // Header rows are subtracted so the comparison uses the index into the data list.
        if (helper.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1) {
            helper.setGone(R.id.view_bottom_divider, false);
        } else {
            helper.setGone(R.id.view_bottom_divider, true);
        }

        if(item.getIs_admin() == 1){
            view.setIsAdmin(true);
        } else {
            view.setIsAdmin(false);
        }
    }

}
