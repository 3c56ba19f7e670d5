/*
 * Adapts a list of stages for an expandable list. Each stage is a group and its nodes are the
 * children. A group row shows the stage name, and shows its arrow only when the stage has nodes. A
 * child row shows the node name, its planned date range, status text and colour from the
 * ClueConfig, a selection icon that marks the one node whose id equals nodeId, and a plate view
 * whose visibility depends on the node type and three flags. setData must run before the list asks
 * for counts, because the stage list starts unset. setSelectChildNode rebinds at once, while the
 * three flag setters only affect rows bound afterwards.
 */
package com.lorlaren.common_code.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.StageNodeBean;

import java.util.List;

public class StageNodeAdapter extends BaseExpandableListAdapter {

    private List<StageNodeBean> stageNodeBeanList;
    private ClueConfig nodeStatus;
    /**
     * Until setSelectChildNode is called this is 0, so a node whose id is 0 is drawn as selected.
     */
    private int nodeId;

    /**
     * Together with isConstruction and isProduct, decides whether a child of the matching type
     * hides its plate view.
     */
    boolean isInspect;

    /**
     * 是否施工
     */
    boolean isConstruction;

    /**
     * 是否出品
     */
    boolean isProduct;

    public StageNodeAdapter(ClueConfig nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public void setData(List<StageNodeBean> stageNodeBeanList) {

        this.stageNodeBeanList = stageNodeBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Throws if setData has not been called yet or was given null.
        return stageNodeBeanList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A stage whose nodes list is null has no children.
        List<ProjectNodeInfo> nodes = stageNodeBeanList.get(i).getNodes();
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public StageNodeBean getGroup(int i) {
        return stageNodeBeanList.get(i);
    }

    @Override
    public ProjectNodeInfo getChild(int i, int i1) {
        // Unlike getChildrenCount, this assumes the stage's nodes list is non-null, which holds
        // whenever the list asks for a child of a stage that has children.
        return stageNodeBeanList.get(i).getNodes().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Group and child ids come from the beans' own ids, but hasStableIds below reports false,
        // so the list does not rely on them across data changes.
        return stageNodeBeanList.get(i).getId();
    }

    @Override
    public long getChildId(int i, int i1) {
        return stageNodeBeanList.get(i).getNodes().get(i1).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // Usual holder pattern: a new row is inflated once and its views are cached in the tag; a
        // recycled row reuses the cached views.
        GroupViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stage_parent, viewGroup, false);
            viewHolder = new GroupViewHolder();
            viewHolder.tvStageName = view.findViewById(R.id.tv_stage_name);
            viewHolder.ivArrow = view.findViewById(R.id.iv_arrow);
            viewHolder.divider = view.findViewById(R.id.view_bottom_divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }
        viewHolder.tvStageName.setText(getGroup(i).getName());
        // b is whether the group is expanded. The bottom divider shows only for an expanded group,
        // and the check below hides it again for a stage with no nodes.
        if (b) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        if (getGroup(i).getNodes() == null || getGroup(i).getNodes().size() == 0) {
            viewHolder.ivArrow.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_node_child, viewGroup, false);
            holder = new ChildViewHolder();
            holder.tvNodeName = view.findViewById(R.id.tv_node_name);
            holder.tvNodeDate = view.findViewById(R.id.tv_node_date);
            holder.tvNodeStatus = view.findViewById(R.id.tv_node_status);
            holder.ivSelect = view.findViewById(R.id.iv_select);
            holder.divider = view.findViewById(R.id.view_divider);
            holder.view_plate = view.findViewById(R.id.view_plate);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        holder.tvNodeName.setText(getChild(i, i1).getName());
        // Both planned dates are formatted by DateUtils.getDay and shown as "start~end".
        holder.tvNodeDate.setText(DateUtils.getDay(getChild(i, i1).getPlan_start_date()) + "~" + DateUtils.getDay(getChild(i, i1).getPlan_end_date()));
        holder.ivSelect.setImageResource(getChild(i, i1).isSelect() ? R.mipmap.ic_single_selected : R.mipmap.ic_unselected);
        //最后一个节点分隔线隐藏
        if (i1 == getGroup(i).getNodes().size() - 1) {
            // INVISIBLE rather than GONE, so the last child keeps the divider's space and every
            // child row keeps the same height.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The icon finally shown depends only on whether this child's id equals nodeId. It
        // replaces the icon set from isSelect above, so at most one child id is marked.
        if (nodeId == getChild(i, i1).getId()) {
            holder.ivSelect.setImageResource(R.mipmap.ic_single_selected);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.ic_unselected);
        }
        if (nodeStatus != null) {
            // Status text and colour are both looked up by the node's status value; with no config
            // both are left as they are.
            holder.tvNodeStatus.setText(nodeStatus.getNameById(getChild(i, i1).getStatus()));
            holder.tvNodeStatus.setTextColor(nodeStatus.getNodeStatus(viewGroup.getContext(),getChild(i, i1).getStatus()));
        }
        // Type 1 is paired with isConstruction, 2 with isProduct and 3 with isInspect. When the
        // paired flag is true the plate is hidden, otherwise it is shown. Any other type leaves
        // the plate's visibility unchanged.
        switch (getChild(i, i1).getType()) {
            case 1:
                if (isConstruction) {
                    holder.view_plate.setVisibility(View.GONE);
                } else {
                    holder.view_plate.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (isProduct) {
                    holder.view_plate.setVisibility(View.GONE);
                } else {
                    holder.view_plate.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (isInspect) {
                    holder.view_plate.setVisibility(View.GONE);
                } else {
                    holder.view_plate.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        return view;
    }

    public void setSelectChildNode(int nodeId) {
        this.nodeId = nodeId;
        // Rebinds every visible row so the old and new selected nodes both redraw.
        notifyDataSetChanged();
    }

    public void setInspect(boolean inspect) {
        // Does not rebind; like the other two flag setters, it takes effect when children are next
        // drawn.
        isInspect = inspect;
    }

    public void setConstruction(boolean construction) {
        isConstruction = construction;
    }

    public void setProduct(boolean product) {
        isProduct = product;
    }

    public boolean isInspect() {
        return isInspect;
    }

    public boolean isConstruction() {
        return isConstruction;
    }

    public boolean isProduct() {
        return isProduct;
    }

    static class GroupViewHolder {
        TextView tvStageName;
        ImageView ivArrow;
        View divider;
    }

    /**
     * view_plate is the view that the type switch in getChildView shows or hides.
     */
    static class ChildViewHolder {
        TextView tvNodeName, tvNodeDate, tvNodeStatus;
        ImageView ivSelect;
        View divider, view_plate;
    }
}
