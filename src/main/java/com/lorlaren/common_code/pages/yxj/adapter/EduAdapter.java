/*
 * Binds each education item to a single cover view, which draws everything itself through
 * setContent; the adapter adds no click handling or sizing of its own.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.pages.yxj.widget.YXJCoverImageView;

public class EduAdapter extends BaseQuickAdapter<EduBean, BaseViewHolder> {
    public EduAdapter() {
        super(R.layout.item_edu);
    }

    @Override
    protected void convert(BaseViewHolder helper, EduBean item) {
        YXJCoverImageView coverImageView = helper.getView(R.id.cover_image_view);
        coverImageView.setContent(item);
    }
}
