/*
 * Lists Item rows with a tick icon and tracks the selection as a list of id strings. setSelected
 * toggles one id, clearing the others first in single-select mode. setSelectedIds replaces the
 * whole selection. convert shows ic_selected whenever the row's id, turned into a string, is in
 * the list.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：停工原因的适配器
 */

public class StopReasonAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

    /**
     * Selected ids are kept as strings, so they are compared against "" + item.getId() rather than
     * the numeric id.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public StopReasonAdapter() {
        super(R.layout.item_stop_reason);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        helper.setText(R.id.tv_title, item.getName());

        if (selectedIds.contains("" + item.getId()))
            helper.setImageResource(R.id.iv_selected, R.mipmap.ic_selected);
        else helper.setImageResource(R.id.iv_selected, R.mipmap.ic_unselected);
    }

    /**
     * 设置选择，多选还是单选
     *
     * @param imageId
     * @param isMulti
     */
    public void setSelected(String imageId, boolean isMulti) {
        // In single-select mode, every earlier id is dropped and all rows are redrawn so the old
        // tick disappears.
        if (!isMulti) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
        int position = getIdIndex(imageId);
        // After a single-select clear, the id is never present, so it is always added. In
        // multi-select mode, a second call with the same id removes it again.
        if (selectedIds.contains(imageId)) {
            selectedIds.remove(imageId);
        } else {
            selectedIds.add(imageId);
        }
        notifyItemChanged(position);
    }

    /**
     * Linear scan that returns the first data index whose id string equals id, or -1 when none
     * matches.
     */
    private int getIdIndex(String id) {
        for (int i = 0; i < getData().size(); i++) {
            if (id.equals("" + getData().get(i).getId())) return i;
        }
        return -1;
    }

    /**
     * Copies the given ids into the adapter's own list. A null argument makes addAll throw
     * NullPointerException.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    /**
     * 获取当前选择的id
     *
     * @return
     */
    public ArrayList<String> getSelectedIds() {
        // With no data, a new empty list is returned even if ids were set. Otherwise the adapter's
        // own list is returned, so a caller who changes it also changes the selection.
        if (getData().size() == 0) return new ArrayList<>();
        return this.selectedIds;
    }
}
