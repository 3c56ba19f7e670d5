/*
 * Lists suppliers, titled by supplier name with the nickname in brackets, and records the chosen
 * supplier ids in selectedIds. setSelected both changes the selection and remembers the mode,
 * which convert uses to choose between the multi-select and single-select icons; until the first
 * setSelected call the single-select icon is used. Every selection change redraws the whole list,
 * and getSelectedBeans rebuilds the chosen beans from the current data.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.widget.WJUserHeadImage;

import java.util.ArrayList;
import java.util.List;

public class SelectSupplierAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Changed only by setSelected and false until then.
     */
    private boolean isMulti;

    public SelectSupplierAdapter() {
        super(R.layout.item_select_person_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        WJUserHeadImage view = helper.getView(R.id.wj_user_head_image);
        view.setUserInfo(item.getAvatar_url(), item.getSupplier_name(), !TextUtils.isEmpty(item.getNickname()) ? "("+item.getNickname()+")" : "", "" , false , item.getNickname());
        View view_line = helper.getView(R.id.view_divider);

        //设置分隔线可见
        if (helper.getAdapterPosition() == getData().size() - 1) {
            view_line.setVisibility(View.INVISIBLE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        helper.setGone(R.id.view_bg, item.isBg_visible());
        if (selectedIds.contains(item.getSupplier_id())) {
            if (isMulti) {
                helper.setImageResource(R.id.iv_selected, R.mipmap.ic_selected);
            } else {
                helper.setImageResource(R.id.iv_selected, R.mipmap.ic_single_selected);

            }
        } else {
            helper.setImageResource(R.id.iv_selected, R.mipmap.ic_unselected);
        }

    }

    public void setSelected(Integer id, boolean isMulti) {
        this.isMulti = isMulti;
        // In single mode, tapping the selected supplier again deselects it and leaves nothing
        // chosen; tapping another supplier replaces the selection.
        if (!isMulti) {
            if (selectedIds.contains(id)) {
                // id is an Integer, so remove(Object) is called and the value, not an index, is
                // removed.
                selectedIds.remove(id);
            } else {
                //清除所有原有的id，单选机制
                selectedIds.clear();
                selectedIds.add(id);
            }
        } else {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }
        }
        notifyDataSetChanged();
    }

    //全选
    public void selectAllids(List<Integer> list) {
        selectedIds.clear();
        selectedIds.addAll(list);
        notifyDataSetChanged();
    }

    //全部取消
    public void clearSelectAddIds() {
        selectedIds.clear();
        notifyDataSetChanged();
    }


    /**
     * Matches the string id against "" + supplier id and returns -1 when no row matches.
     */
    private int getIdIndex(String id) {
        for (int i = 0; i < getData().size(); i++) {
            if (id.equals("" + getData().get(i).getSupplier_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The unchecked list is not read; a null checked list keeps the current selection, while an
     * empty one clears it.
     */
    public void setSelectedIds(List<Integer> chencked, List<Integer> unchecked) {
        if (chencked != null) {
            selectedIds.clear();
            selectedIds.addAll(chencked);
        }
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedIds() {
        if (getData().size() == 0) return new ArrayList<>();
        return selectedIds;
    }

    public ArrayList<UserBean> getSelectedBeans() {
        if (getData().size() == 0) return new ArrayList<>();
        ArrayList<UserBean> arr = new ArrayList<>();
        // Walks the data rather than selectedIds, so beans come back in list order and ids missing
        // from the data drop out.
        for (UserBean item : getData()) {
            if (selectedIds.contains(item.getSupplier_id())) {
                arr.add(item);
            }
        }

        return arr;
    }

}
