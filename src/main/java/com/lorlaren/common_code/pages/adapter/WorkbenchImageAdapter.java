/*
 * Displays Workbench items as a list of images: each row inflates item_workbench_image and passes
 * the item's getPic() value to ImageManager, which loads it into iv_workbench_image.
 */
package com.lorlaren.common_code.pages.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Workbench;
import com.lorlaren.common_code.utils.image.ImageManager;

public class WorkbenchImageAdapter extends BaseQuickAdapter<Workbench, BaseViewHolder> {

    public WorkbenchImageAdapter() {
        super(R.layout.item_workbench_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, Workbench item) {
        ImageView imageView = helper.getView(R.id.iv_workbench_image);
        ImageManager.getInstance().showImage(mContext, item.getPic(),imageView);
    }
}
