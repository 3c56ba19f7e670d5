/*
 * Lists project nodes with name, planned date range, finish marker, status label and a check icon
 * keyed by node id. The selection lives in selectedIds. setSelected, setSelectedIds,
 * setSelectedAll and clearAllSelected change it, and getSelectedIds and getSelectedBeans read it.
 * The constructor's isMutil only picks the selected icon, while setSelected takes its own flag.
 * Status text and colour come from the ClueConfig given to setNodeStatus and are skipped while it
 * is null.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectEffectedNodeAdapter extends BaseQuickAdapter<ProjectNodeInfo, BaseViewHolder> {

    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Chooses between the multi-select and single-select check icons in convert; it does not limit
     * how many ids can be selected.
     */
    private boolean isMutil;

    public SelectEffectedNodeAdapter(boolean isMutil) {
        super(R.layout.item_select_effected_node);
        this.isMutil = isMutil;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectNodeInfo bean) {
        holder.setText(R.id.tv_node_name, bean.getName());
        View finshView = holder.getView(R.id.tv_finish);
        // Only status 2 shows tv_finish; every other status hides it.
        if (bean.getStatus() == 2) {
            finshView.setVisibility(View.VISIBLE);
        } else {
            finshView.setVisibility(View.GONE);
        }
        String date = DateTimeUtils.getTydyMonthAndDay(bean.getPlan_start_date())+"~"+ DateTimeUtils.getTydyMonthAndDay(bean.getPlan_end_date());
        holder.setText(R.id.tv_date, date);

        if (nodeStatus != null) {
            TextView statusTv = holder.getView(R.id.tv_status_name);
            statusTv.setText(nodeStatus.getNameById(bean.getStatus()));
            statusTv.setTextColor(nodeStatus.getNodeStatus(mContext, bean.getStatus()));
        }

        if (selectedIds.contains(bean.getId())) {
            if (isMutil){
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_selected);
            }else {
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_single_selected);
            }
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.ic_unselected);
        }
    }

    public void setSelected(int id, boolean isMutil) {
        // In single mode everything is cleared and all rows redrawn first, so after the toggle
        // only id is selected.
        if (!isMutil) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
        // The row is looked up so that only it is redrawn after the toggle; an id with no row
        // gives -1.
        int position = getIdIndex(id);
        if (selectedIds.contains(id)) {
            // The cast makes this a removal by value. remove(int) would treat id as an index into
            // the list.
            selectedIds.remove((Object) id);
        } else {
            selectedIds.add(id);
        }
        notifyItemChanged(position);
    }

    private int getIdIndex(int id) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIds(List<Integer> ids) {
        // ids must not be null, because addAll throws NullPointerException for a null collection.
        // An empty list clears the selection.
        selectedIds.clear();
        selectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    public void setSelectedAll() {
        if (getData().size() == 0) {
            return;
        }
        selectedIds.clear();
        // Replaces any earlier selection with every loaded node's id, in data order; with no data
        // the selection is left as it was.
        for (ProjectNodeInfo task : getData()) {
            selectedIds.add(task.getId());
        }
        notifyDataSetChanged();
    }

    public void clearAllSelected() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedIds() {
        // With no data, a new empty list is returned. Otherwise the internal list itself is
        // returned, so changes the caller makes to it alter the selection.
        if (getData().size() == 0) {
            return new ArrayList<>();
        } else {
            return selectedIds;
        }
    }

    public ArrayList<ProjectNodeInfo> getSelectedBeans() {
        if (getData().size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<ProjectNodeInfo> selectedNodeInfos = new ArrayList<>();
        // Results follow the order of selectedIds; ids with no matching row are skipped, and a row
        // appears once for each matching id.
        for (int selectedId : selectedIds) {
            for (ProjectNodeInfo projectNodeInfo : getData()) {
                if (selectedId == projectNodeInfo.getId()) {
                    selectedNodeInfos.add(projectNodeInfo);
                }
            }
        }
        return selectedNodeInfos;
    }

    /**
     * Null until setNodeStatus is called, and convert leaves the status label untouched while it
     * is null.
     */
    private ClueConfig nodeStatus;
    public void setNodeStatus(ClueConfig nodeStatus) {
        this.nodeStatus = nodeStatus;
    }
}
