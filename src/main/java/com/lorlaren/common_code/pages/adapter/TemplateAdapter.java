/*
 * Shows each TemplateBean's name and description and mirrors its isSelect flag in the row.
 * Selection lives on the beans, so a caller changes isSelect and then notifies the adapter to
 * redraw.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.TemplateBean;

import java.util.ArrayList;

/**
 * description ：列表数据的适配器
 */

public class TemplateAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {

    public TemplateAdapter() {
        super(R.layout.item_template);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateBean item) {
        helper.setText(R.id.tv_templet_name, item.getName());

        new ArrayList<>();
        helper.setText(R.id.tv_templet_info, item.getDes());

        // Both the container's selected state and the tick's visibility are set on every bind, so
        // a recycled row never keeps the previous row's selection.
        helper.getView(R.id.rl_container).setSelected(item.isSelect());
        helper.getView(R.id.iv_selected).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
    }

}
