/*
 * Shows roles with avatar, nickname and a check icon, and keeps the picked ones as string keys.
 * Each key is the user id followed directly by the project-user id. convert and getSelectedBeans
 * build keys in that form, so ids given to setSelected and setSelectedIds must use the same form.
 * Owner rows show the owner mark and no role name.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.widget.WJUserHeadImage;

import java.util.ArrayList;
import java.util.List;

public class SelectAcceptancePersonAdapter extends BaseQuickAdapter<RolesBean, BaseViewHolder> {

    /**
     * Keys of user id plus project-user id as text: user 12 with project user 7 is stored as
     * "127".
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public SelectAcceptancePersonAdapter() {
        super(R.layout.item_select_person_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, RolesBean bean) {
        WJUserHeadImage headImg = holder.getView(R.id.wj_user_head_image);
        View divider = holder.getView(R.id.view_divider);

        // Uses the raw adapter position with no header offset. The divider is removed on the row
        // whose position equals the data count minus one.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        if (bean.isOwner()) {
            headImg.setOwer(View.VISIBLE);
            headImg.setUserInfo(bean.getAvatar_url(), bean.getNickname(), "", "");
        } else {
            headImg.setOwer(View.GONE);
            String roleName = bean.getRole_name();
            // A role name is shown only when non-empty, in brackets, for example "(Manager)";
            // otherwise the subtitle is empty.
            headImg.setUserInfo(bean.getAvatar_url(), bean.getNickname(), TextUtils.isEmpty(roleName)?"":"("+roleName+")", "");
        }
        holder.setGone(R.id.view_space, bean.isOwner());
        // The key is built exactly as stored in selectedIds, so a row shows as selected only when
        // both of its ids match.
        if (selectedIds.contains(bean.getUser_id()+""+bean.getPro_user_id())) {
            holder.setImageResource(R.id.iv_selected, R.mipmap.ic_selected);
        } else {
            holder.setImageResource(R.id.iv_selected, R.mipmap.ic_unselected);
        }
    }

    public void setSelected(String id, boolean isMutilSelect) {
        // In single-select mode the list is cleared before the toggle, so only id remains. Picking
        // the same id again reselects it rather than clearing it, because contains runs after the
        // clear.
        if (!isMutilSelect) {
            selectedIds.clear();
            notifyDataSetChanged();
        }

        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
        notifyDataSetChanged();
    }

    public void clearSelectedIds() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    private int getIdIndex(String id) {
        for (int i = 0; i < getData().size(); i++) {
            if (id.equals(getData().get(i).getUser_id() + "")) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIds(List<String> ids) {
        // A null or empty list is ignored and cannot clear the selection; clearSelectedIds does
        // that.
        if (ids != null && ids.size() > 0) {
            selectedIds.clear();
            selectedIds.addAll(ids);
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getSelectedIds() {
        // With no data, a new empty list is returned. Otherwise the internal list itself is
        // returned, so changes the caller makes to it change the selection without a redraw.
        if (getData().size() == 0) {
            return new ArrayList<>();
        } else {
            return selectedIds;
        }
    }

    public ArrayList<RolesBean> getSelectedBeans() {
        if (getData().size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<RolesBean> selectedPersons = new ArrayList<>();
        // Results follow the order of selectedIds. The inner loop adds a bean only after scanning
        // every collected bean without finding the same key. Example: with two rows both keyed
        // "127", the first is added and the second hits the break, so the key appears once.
        for (String selectedId : selectedIds) {
            for (RolesBean bean : getData()) {
                if (selectedId.equals(bean.getUser_id()+""+bean.getPro_user_id())) {
                    if (selectedPersons.size() == 0) {
                        selectedPersons.add(bean);
                        continue;
                    }
                    for (int i=0; i<selectedPersons.size(); i++) {
                        if ((selectedPersons.get(i).getUser_id()+""+selectedPersons.get(i).getPro_user_id()).equals(selectedId)) {
                            break;
                        }
                        if (i == selectedPersons.size() - 1 && !String.valueOf(selectedPersons.get(i).getUser_id()+""+selectedPersons.get(i).getPro_user_id()).equals(selectedId)) {
                            selectedPersons.add(bean);
                        }
                    }
                }
            }
        }
        return selectedPersons;
    }
}
