/*
 * Renders each Reader as a user header row with avatar, name and a formatted add date. Taps on the
 * avatar go to an optional listener along with the item's data index.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.widget.WJUserHeadImage;

/**
 * 变更详情节点适配器
 */
public class ChangeDetailAdapter extends BaseQuickAdapter<Reader, BaseViewHolder> {
    /**
     * Optional; while it is null, avatar taps are ignored.
     */
    private OnClickHeaderImgListener imgListener;

    public ChangeDetailAdapter() {
        super(R.layout.item_change_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, Reader item) {
        // Subtracting the header count turns the holder position into an index into the data list.
        // For example, adapter position 3 with one header gives index 2. The value is captured at
        // bind time and used by the click handler below.
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();

        WJUserHeadImage wjuh_item_change_detail = helper.getView(R.id.wjuh_item_change_detail);
        wjuh_item_change_detail.setUserInfo(item.getAvatar_url(), item.getUser_name(), "", DateUtils.getReaderDate(item.getAdd_date()));

        wjuh_item_change_detail.getIvHeadImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imgListener != null) {
                    imgListener.clickImg(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }
}
