/*
 * Binds each ProjectCopyBean to an item_select_project row, showing its name, address and planned
 * duration, and setting the row container's selected state from the bean's own select flag.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProjectCopyBean;

public class ProjectCopyAdapter extends BaseQuickAdapter<ProjectCopyBean, BaseViewHolder> {

    private String projecct_id;

    public ProjectCopyAdapter() {
        super(R.layout.item_select_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectCopyBean item) {
        helper.setText(R.id.tv_workbench_site_name, item.getName())
                .setText(R.id.tv_workbench_site_address, item.getAddress());

        helper.getView(R.id.fl_container).setSelected(item.isSelect());

        // The duration label is the prefix, the raw plan_duration value and the day suffix, so a
        // duration of 30 reads 工期30天.
        helper.setText(R.id.tv_distance, "工期" + item.getPlan_duration() + "天");
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public void setSelectId(String projecct_id) {
        this.projecct_id = projecct_id;
    }
}
