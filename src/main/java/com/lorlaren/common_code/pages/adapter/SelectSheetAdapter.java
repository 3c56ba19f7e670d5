/*
 * Lists record sheets by name with a selection icon, keeping the chosen sheet ids in selectedIds.
 * The mode fixed in the constructor only picks the icon style (a check for multi, a single-select
 * mark otherwise), while setSelected takes its own flag that decides whether earlier choices are
 * cleared.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.RecordSheetBean;

import java.util.ArrayList;
import java.util.List;

public class SelectSheetAdapter extends BaseQuickAdapter<RecordSheetBean, BaseViewHolder> {
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private boolean isMutil;

    public SelectSheetAdapter(boolean isMulti) {
        super(R.layout.item_select_sheet);
        this.isMutil = isMulti;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordSheetBean item) {
        helper.setText(R.id.tv_node_name, item.getName());
        if (selectedIds.contains(item.getId())) {
            if (isMutil) {
                helper.setImageResource(R.id.iv_select, R.mipmap.ic_selected);
            } else {
                helper.setImageResource(R.id.iv_select, R.mipmap.ic_single_selected);
            }
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.ic_unselected);
        }

    }

    public void setSelected(int id, boolean isMulti) {
        // Single mode clears the list, so the id is always added next and stays selected on a
        // repeated tap; multi mode toggles it.
        if (!isMulti) {
            //清除所有原有的id，单选机制
            selectedIds.clear();
            notifyDataSetChanged();
        }
        int idIndex = getIdIndex(id);
        if (selectedIds.contains(id)) {
            // The Integer cast makes remove work by value; a bare int would be taken as an index.
            selectedIds.remove((Integer) id);
        } else {
            selectedIds.add(id);
        }
        // Only the tapped row is refreshed here, and an id absent from the data gives index -1.
        notifyItemChanged(idIndex);
    }


    private int getIdIndex(int id) {
        for (int i = 0; i < getData().size(); i++) {
            if (id == getData().get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIds(List<Integer> list) {
        selectedIds.clear();
        selectedIds.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedIds() {
        if (getData().size() == 0) return new ArrayList<>();
        return selectedIds;
    }

    public ArrayList<RecordSheetBean> getSelectedBeans() {
        if (getData().size() == 0) return new ArrayList<>();
        ArrayList<RecordSheetBean> arr = new ArrayList<>();
        // Results follow the order of selectedIds, and every data item with a matching id is
        // added.
        for (int selectedId : selectedIds) {
            for (RecordSheetBean recordSheetBean : getData()) {
                if (selectedId == recordSheetBean.getId())
                    arr.add(recordSheetBean);
            }
        }

        return arr;
    }
}
