package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons offered for the tab bar on the function-area screen, with a mark on those already
 * chosen.
 */
public class SettingFunctionAdapter extends BaseQuickAdapter<PageButtonBean.ButtonListBean, BaseViewHolder> {

    private List<String> selectedIds = new ArrayList<>();

    public SettingFunctionAdapter() {
        super(R.layout.item_setting_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, PageButtonBean.ButtonListBean item) {
        helper.setText(R.id.tv_item_workbench_name, PermSpUtil.getButtonName(item.getIdentifier(), item.getName()));
        ImageManager.getInstance().showImage(mContext, PermSpUtil.getResId(item.getIdentifier()),
                helper.getView(R.id.iv_item_workbench_icon));
        helper.setVisible(R.id.iv_selected, selectedIds.contains(item.getIdentifier()));
    }

    /** The identifiers on the tab bar now; their buttons are marked. */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
}
