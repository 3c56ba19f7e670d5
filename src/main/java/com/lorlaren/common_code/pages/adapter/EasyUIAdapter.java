/*
 * Binds a light UI button grid. Each button's label and icon are both resolved through PermSpUtil
 * from the button identifier, and the icon is loaded through the shared ImageManager.
 */
package com.lorlaren.common_code.pages.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;

/**
 * 轻UI按钮列表
 */

public class EasyUIAdapter extends BaseQuickAdapter<PageButtonBean.ButtonListBean, BaseViewHolder> {

    public EasyUIAdapter() {
        super(R.layout.item_easy_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, PageButtonBean.ButtonListBean item) {

        // The item's own name is passed alongside its identifier to getButtonName, which decides
        // the label shown.
        helper.setText(R.id.tv_item_workbench_name, PermSpUtil.getButtonName(item.getIdentifier(), item.getName()));

        ImageView iv_item_workbench_icon = helper.getView(R.id.iv_item_workbench_icon);

        ImageManager.getInstance().showImage(mContext,
                PermSpUtil.getEasyResId(item.getIdentifier()),
                iv_item_workbench_icon);
    }
}
