/*
 * Binds attachment file rows into a list. Each row shows the file name, an icon chosen from the
 * resource type, and a more button whose visibility follows the edit flag. The row's position,
 * with any header removed, sets its rounded background, so the rows read as one card with dividers
 * between them. Clicks on the more button reach the adapter's item child click listener and are
 * not handled here.
 */
package com.lorlaren.common_code.pages.adapter.pricestore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;

public class HDFileListAdapter extends BaseQuickAdapter<AttachmentFileBean, BaseViewHolder> {

    /**
     * This flag is read only while a row binds, so after setCanEdit the caller has to refresh the
     * list before rows already on screen change.
     */
    private boolean canEdit = false;   // 是否可编辑

    public HDFileListAdapter() {
        super(R.layout.item_construction_file);
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentFileBean item) {
        // Subtracting the header count turns the adapter position into an index into getData().
        // For example, with one header the first data row has position 1 and pos 0.
        int pos = helper.getAdapterPosition() - getHeaderLayoutCount();

        ImageView iv_file_icon = helper.getView(R.id.iv_file_icon);
        TextView tv_file_name = helper.getView(R.id.tv_file_name);
        View view_divider = helper.getView(R.id.view_bottom_divider);
        View ll_file_container = helper.getView(R.id.ll_file_container);

        tv_file_name.setText(item.getFile_name());

        // Registers the more button for the adapter's item child click callback; whoever holds
        // this adapter sets that listener.
        helper.addOnClickListener(R.id.iv_more);

        if (canEdit) {
            helper.getView(R.id.iv_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_more).setVisibility(View.GONE);
        }

        // A null type is switched on as "". Types not listed fall back to the generic file icon.
        switch (item.getResource_type() == null ? "" : item.getResource_type()){
            case "pdf":
                iv_file_icon.setImageResource(R.mipmap.ic_pdf);   // pdf
                break;
            case "txt":
                iv_file_icon.setImageResource(R.mipmap.ic_txt);   // txt
                break;
            case "doc":
                iv_file_icon.setImageResource(R.mipmap.ic_word);   // doc
                break;
            case "xls":
                iv_file_icon.setImageResource(R.mipmap.ic_xls);   // excel
                break;
            case "image":
                iv_file_icon.setImageResource(R.mipmap.ic_png);   // picture
                break;
            case "ppt":
                iv_file_icon.setImageResource(R.mipmap.ic_ppt);   // ppt
                break;
            case "video":
                iv_file_icon.setImageResource(R.mipmap.video);   // video
                break;
            case "dwg":
                iv_file_icon.setImageResource(R.mipmap.ic_dwg);   // dwg
                break;
            default:
                iv_file_icon.setImageResource(R.mipmap.ic_file);   // 其他文件
                break;
        }

        //设置分割线
        if (pos == getData().size() - 1) {
            ll_file_container.setBackgroundResource(R.drawable.shape_corner_bottom_white);
            view_divider.setVisibility(View.GONE);
        } else if (pos == 0) {
            ll_file_container.setBackgroundResource(R.drawable.shape_corner_top_white);
            view_divider.setVisibility(View.VISIBLE);
        } else {
            ll_file_container.setBackgroundResource(R.color.white);
            view_divider.setVisibility(View.VISIBLE);
        }
    }
}
