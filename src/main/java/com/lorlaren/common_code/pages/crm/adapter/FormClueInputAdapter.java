/*
 * Shows clue form fields as rows, each with a title from the pair's key and a value from its
 * value.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.KeyValuePairBean;

public class FormClueInputAdapter extends BaseQuickAdapter<KeyValuePairBean, BaseViewHolder> {
    public FormClueInputAdapter() {
        super(R.layout.item_form_clue_input_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValuePairBean item) {
        // A non-empty key gets a trailing colon, so "Area" becomes "Area:". An empty key leaves
        // the title text as it was.
        if(!TextUtils.isEmpty(item.getKey())){
            helper.setText(R.id.tv_input_title,item.getKey()+":");
        }
        helper.setText(R.id.tv_input_value,item.getValue());
    }
}
