/*
 * Binds node remarks: a title made of the author and creation date, the content, and a "more"
 * control. Content longer than three lines is folded to three. A task posted to the content view
 * measures the line count after layout, folds long remarks and records their ids in showMoreIds,
 * so later binds fold them again straight away. Once an item reports isShowMore, it is shown in
 * full and the control is hidden. Taps on the control reach the host as child clicks.
 */
package com.lorlaren.common_code.pages.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.NodeRemark;

import java.util.HashSet;

public class NodeRemarksAdapter extends BaseQuickAdapter<NodeRemark, BaseViewHolder> {

    /**
     * 保存要更多的ID
     */
    private HashSet<Integer> showMoreIds = new HashSet<>();

    public NodeRemarksAdapter() {
        super(R.layout.item_node_remarks);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NodeRemark item) {
        helper.setText(R.id.tv_node_remarks_item_title, item.getUser_name() + " | " + DateUtils.getFormat(item.getAdd_date()) + " 创建")
                .setText(R.id.tv_node_remarks_item_content, item.getContent())
                .addOnClickListener(R.id.ll_node_remarks_item_more);
        final TextView tvNodeRemarksItemContent = helper.getView(R.id.tv_node_remarks_item_content);
        // An expanded item is shown in full with no more control, both now and inside the posted
        // task.
        if (item.isShowMore()) {
            tvNodeRemarksItemContent.setMaxLines(Integer.MAX_VALUE);
            helper.setGone(R.id.ll_node_remarks_item_more, false);
        } else if (!showMoreIds.contains(item.getId())) {
            tvNodeRemarksItemContent.setMaxLines(Integer.MAX_VALUE);
        }
        // Posting delays the check until the text has been laid out, when getLineCount reflects
        // the actual wrapped lines.
        tvNodeRemarksItemContent.post(new Runnable() {
            @Override
            public void run() {
                // Returns early if the item was expanded by the time the task runs.
                if (item.isShowMore()) return;
                if (showMoreIds.contains(item.getId())) {
                    //显示更多
                    helper.setGone(R.id.ll_node_remarks_item_more, true);
                    tvNodeRemarksItemContent.setMaxLines(3);
                } else {
                    // Example: content that wraps to 5 lines gets the control, is cut to 3 lines
                    // and has its id stored. Content of exactly 3 lines stays as it is, with no
                    // control.
                    if (tvNodeRemarksItemContent.getLineCount() <= 3) {
                        //不显示更多按钮，不折叠
                        helper.setGone(R.id.ll_node_remarks_item_more, false);
                    } else {
                        //显示更多按钮，折叠
                        helper.setGone(R.id.ll_node_remarks_item_more, true);
                        tvNodeRemarksItemContent.setMaxLines(3);

                        //添加到保存更多的ID集合
                        showMoreIds.add(item.getId());
                    }
                }
            }
        });

    }

}
