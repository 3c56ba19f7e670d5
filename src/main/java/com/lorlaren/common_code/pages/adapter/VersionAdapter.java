/*
 * Shows VersionLogBean entries in the item_version layout, binding only each entry's title into
 * tv_title; no other field of the bean is displayed.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.VersionLogBean;

public class VersionAdapter  extends BaseQuickAdapter<VersionLogBean, BaseViewHolder> {
    public VersionAdapter() {
        super(R.layout.item_version);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VersionLogBean versionLogBean) {
        baseViewHolder.setText(R.id.tv_title,versionLogBean.getTitle());
    }
}
