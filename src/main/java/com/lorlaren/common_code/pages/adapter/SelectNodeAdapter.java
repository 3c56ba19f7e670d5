/*
 * Lists project nodes with name, planned dates from DateUtils.getDay, status label and a check
 * icon keyed by node id. The status config is fixed by the constructor. selectedIds is changed by
 * setSelected and setSelectedIds and read back by getSelectedIds and getSelectedBeans. The
 * constructor's isMutil only picks the selected icon, while setSelected takes its own flag.
 */
package com.lorlaren.common_code.pages.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectNodeInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectNodeAdapter extends BaseQuickAdapter<ProjectNodeInfo, BaseViewHolder> {

    /**
     * May be null, in which case convert leaves the status label as the layout or an earlier bind
     * set it.
     */
    private ClueConfig nodeStatus;
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private boolean isMutil;

    public SelectNodeAdapter(boolean isMutil, ClueConfig nodeStatus) {
        super(R.layout.item_select_node_1);
        this.isMutil = isMutil;
        this.nodeStatus = nodeStatus;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectNodeInfo bean) {
        holder.setText(R.id.tv_node_name, bean.getName());
        // A selected row shows the multi or single icon depending on the constructor flag;
        // unselected rows always show ic_unselected.
        if (selectedIds.contains(bean.getId())) {
            if (isMutil){
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_selected);
            }else {
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_single_selected);
            }
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.ic_unselected);
        }

        holder.setText(R.id.tv_node_date, DateUtils.getDay(bean.getPlan_start_date()) + "~" +
                DateUtils.getDay(bean.getPlan_end_date()));

        TextView statusTv = holder.getView(R.id.tv_node_status);
        if (nodeStatus !=null){
            statusTv.setText(nodeStatus.getNameById(bean.getStatus()));
            statusTv.setTextColor(nodeStatus.getNodeStatus(mContext, bean.getStatus()));
        }
    }

    public void setSelected(int id, boolean isMutil) {
        // In single mode the list is cleared and all rows redrawn first, so after the toggle only
        // id is selected; picking the same id again keeps it selected.
        if (!isMutil) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
        // The row is found before the toggle so notifyItemChanged redraws just that row; an id
        // with no row gives -1.
        int position = getIdIndex(id);
        if (selectedIds.contains(id)) {
            // The cast removes the Integer by value rather than treating id as an index.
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

    public void setSelectedIds(List<Integer>  ids) {
        // ids must not be null, because addAll throws NullPointerException for a null collection;
        // an empty list clears the selection.
        selectedIds.clear();
        selectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedIds() {
        // With no data an empty list is returned; otherwise the internal list is returned, so
        // caller changes alter the selection.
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
        // Results follow the order of selectedIds; ids with no matching row are skipped.
        for (int selectedId : selectedIds) {
            for (ProjectNodeInfo projectNodeInfo : getData()) {
                if (selectedId == projectNodeInfo.getId()) {
                    selectedNodeInfos.add(projectNodeInfo);
                }
            }
        }
        return selectedNodeInfos;
    }
}
