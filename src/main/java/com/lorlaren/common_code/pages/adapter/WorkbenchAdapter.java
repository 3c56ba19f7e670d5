/*
 * Shows workbench buttons as name-and-icon tiles, resolving each tile's display name and icon
 * resource from its identifier through PermSpUtil. The mine_message and mine_work_sheet tiles also
 * show a count badge taken from two fields; setMessageNum and setTask_num update those fields and
 * rebind every tile.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;

public class WorkbenchAdapter extends BaseQuickAdapter<PageButtonBean.ButtonListBean, BaseViewHolder> {

    /**
     * Both counts start at 0, which keeps the badges hidden until a setter is called.
     */
    private int msg_num;
    private int task_num;

    public WorkbenchAdapter() {
        super(R.layout.item_workbench);
    }

    @Override
    protected void convert(BaseViewHolder helper, PageButtonBean.ButtonListBean item) {
        helper.setText(R.id.tv_item_workbench_name, PermSpUtil.getButtonName(item.getIdentifier(),item.getName()));
        ImageView ivIcon = helper.getView(R.id.iv_item_workbench_icon);
        ImageManager.getInstance().showImage(mContext, PermSpUtil.getResId(item.getIdentifier()),ivIcon);
        // A badge appears only for a nonzero count and caps its text, e.g. 7 shows "7" and 150
        // shows "99+"; every other tile hides the badge because recycled views keep their old
        // state.
        if (("mine_message").equals(item.getIdentifier())&&msg_num!=0) {
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_num,msg_num>99?"99+":""+msg_num);
        } else if (("mine_work_sheet").equals(item.getIdentifier())&&task_num!=0) {
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_num,task_num>99?"99+":""+task_num);
        } else {
            helper.getView(R.id.tv_num).setVisibility(View.GONE);
        }
    }

    public void setMessageNum(int msg_num){
        this.msg_num = msg_num;
        // notifyDataSetChanged rebinds every tile, since the adapter does not track which position
        // holds the badge tile.
        notifyDataSetChanged();
    }

    public void setTask_num(int task_num) {
        this.task_num = task_num;
        notifyDataSetChanged();
    }
}
