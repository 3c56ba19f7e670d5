/*
 * Lists configured items by name. The last row in the data is styled differently, with a spacer
 * shown and gray text, and every other row is restored to the layout's original text colors.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

/**
 *  享用修饰材料适配器
 *
 */

public class ItemAdapter extends BaseQuickAdapter<Item,BaseViewHolder>{


    public ItemAdapter() {
        super(R.layout.item_config_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // On first bind, the layout's original text colors are stored in a tag keyed by the view
        // id. A recycled holder that was once the last row can then get its colors back.
        if (tvName.getTag(R.id.tv_name) == null) {
            tvName.setTag(R.id.tv_name, tvName.getTextColors());
        }
        helper.setText(R.id.tv_name,item.getName());
        // The layout position is compared with the last data index, so only the final item gets
        // the spacer and the #999999 text.
        if(helper.getLayoutPosition()==getData().size()-1){
            helper.getView(R.id.view_space).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_name,Color.parseColor("#999999"));
        }else{
            helper.getView(R.id.view_space).setVisibility(View.GONE);
            tvName.setTextColor((ColorStateList) tvName.getTag(R.id.tv_name));
        }

    }
}
