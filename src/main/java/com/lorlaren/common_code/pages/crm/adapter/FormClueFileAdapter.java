/*
 * Lists file groups on a clue form, one row per type showing its name and a count line.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FormClueFileBean;

public class FormClueFileAdapter extends BaseQuickAdapter<FormClueFileBean, BaseViewHolder> {
    public FormClueFileAdapter() {
        super(R.layout.item_form_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, FormClueFileBean item) {
        helper.setText(R.id.tv_file_type,item.getName());
        // The count is placed inside a fixed sentence; for example, 3 gives "共有3个文件".
        helper.setText(R.id.tv_files_num,"共有"+item.getNum()+"个文件");
    }
}
