/*
 * Binds a list of users, each shown with avatar, nickname and a bracketed list of role names, and
 * tracks which users are ticked by keeping their user ids as strings in selectedIds. Callers
 * change the selection through setSelected, selectAllids, clearSelectAddIds or setSelectedIds, and
 * each of these refreshes the whole list so convert redraws every tick icon from selectedIds.
 * getSelectedIds and getSelectedBeans read the selection back, and both return an empty list
 * whenever the adapter holds no data.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.RoleBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.widget.WJUserHeadImage;

import java.util.ArrayList;
import java.util.List;

public class SelectPersonAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    /**
     * User ids are held as strings, and convert compares them against "" + user id, so callers
     * must pass ids in that same decimal form.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    private ArrayList<String> unCheckIds = new ArrayList<>();

    public SelectPersonAdapter() {
        super(R.layout.item_select_person_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        List<RoleBean> roles = item.getRoles();
        List<String> strings = new ArrayList<>();
        // With no roles a single empty string is joined, which gives "" and so no bracket is
        // shown; roles A and B give "(A，B)".
        if (roles == null || roles.size() == 0) {
            strings.add("");
        } else {
            for (RoleBean e : roles) {
                strings.add(e.getRole_name());
            }
        }
        String join = TextUtils.join("，", strings);
        WJUserHeadImage view = helper.getView(R.id.wj_user_head_image);
        view.setUserInfo(item.getAvatar_url(), item.getNickname(), !TextUtils.isEmpty(join) ? "("+join+")" : "", "");
        View view_line = helper.getView(R.id.view_divider);

        //设置分隔线可见
        if (helper.getAdapterPosition() == getData().size() - 1) {
            view_line.setVisibility(View.INVISIBLE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        helper.setGone(R.id.view_bg, item.isBg_visible());
        helper.setGone(R.id.view_space,item.isOwner());
        if (selectedIds.contains("" + item.getUser_id())) {
            helper.setImageResource(R.id.iv_selected, R.mipmap.ic_selected);
        } else {
            helper.setImageResource(R.id.iv_selected, R.mipmap.ic_unselected);
        }

    }

    public void setSelected(String id, boolean isMulti) {
        // In single mode the list is cleared first, so the toggle below always adds the id:
        // tapping the only selected user again keeps it selected.
        if (!isMulti) {
            //清除所有原有的id，单选机制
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

    //全选
    public void selectAllids(List<String> list){
        selectedIds.clear();
        selectedIds.addAll(list);
        notifyDataSetChanged();
    }

    //全部取消
    public void clearSelectAddIds(){
        selectedIds.clear();
        notifyDataSetChanged();
    }


    /**
     * Scans the data in order, comparing each user id in string form, and returns -1 when the id
     * is absent.
     */
    private int getIdIndex(String id) {
        for (int i = 0; i < getData().size(); i++) {
            if (id.equals("" + getData().get(i).getUser_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null or empty list leaves the previous selection (or previous unchecked ids) in place
     * instead of clearing it.
     */
    public void setSelectedIds(List<String> list,List<String> unChecked) {
        if(list!=null && list.size()>0){
            selectedIds.clear();
            selectedIds.addAll(list);
        }
        if(unChecked!=null&&unChecked.size()>0){
            unCheckIds.clear();
            unCheckIds.addAll(unChecked);
        }

        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedIds() {
        if (getData().size() == 0) return new ArrayList<>();
        // Returns the adapter's own list rather than a copy, so any change the caller makes alters
        // the selection.
        return selectedIds;
    }

    public ArrayList<UserBean> getSelectedBeans() {
        if (getData().size() == 0) return new ArrayList<>();
        ArrayList<UserBean> arr = new ArrayList<>();
        // Beans come out in the order of selectedIds, and ids with no matching user are skipped.
        // For each match the inner loop walks arr and adds the bean only when it reaches the last
        // entry without finding the same id, so a user id that appears twice in the data yields
        // one bean.
        for (String selectedId : selectedIds) {
            for (UserBean userBean : getData()) {
                if (selectedId.equals("" + userBean.getUser_id())) {
                    if (arr.size() == 0) {
                        arr.add(userBean);
                    } else {
                        for (int i = 0; i < arr.size(); i++) {
                            if (String.valueOf(arr.get(i).getUser_id()).equals(selectedId)) {
                                break;
                            } else {
                                if (i == arr.size() - 1 && !String.valueOf(arr.get(i).getUser_id()).equals(selectedId)) {
                                    arr.add(userBean);
                                }
                            }
                        }
                    }
                }
            }
        }

        return arr;
    }

}
