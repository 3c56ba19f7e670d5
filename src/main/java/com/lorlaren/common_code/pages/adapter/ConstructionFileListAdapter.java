/*
 * Renders each construction drawing attachment as one row. The row shows the file name, an icon
 * chosen from the resource type, a more button shown only in edit mode, and a bottom divider
 * hidden on the last data row. The host calls setCanEdit before rows are bound. Taps on the more
 * button go to the adapter's item child click listener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;

/**
 * <p>施工图纸</p>
 */

public class ConstructionFileListAdapter extends BaseQuickAdapter<AttachmentFileBean, BaseViewHolder> {

    /**
     * Read on every bind, so a change only reaches rows bound later; the setter does not refresh
     * the list.
     */
    private boolean canEdit = false;

    public ConstructionFileListAdapter() {
        super(R.layout.item_construction_file);
    }

    /**
     * 是否显示编辑删除按钮
     *
     * @param canEdit true 可以编辑删除，false 不可以使用删除功能
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentFileBean attachmentFileBean) {
        // Subtracts header rows so the index lines up with getData(). With one header and three
        // files, the last file has adapter position 3 and index 2.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();

        ImageView ivFileIcon = helper.getView(R.id.iv_file_icon);
        TextView tvFileName = helper.getView(R.id.tv_file_name);
        View bottomDivider = helper.getView(R.id.view_bottom_divider);

        tvFileName.setText(attachmentFileBean.getFile_name());

        // Registered even when the button is hidden, but a GONE view cannot be tapped, so clicks
        // only arrive in edit mode.
        helper.addOnClickListener(R.id.iv_more);
        if (canEdit) {
            helper.getView(R.id.iv_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_more).setVisibility(View.GONE);
        }

        // A null type is mapped to an empty string because switching on a null String throws; the
        // empty string then falls to the generic icon.
        switch (attachmentFileBean.getResource_type() == null ? "" : attachmentFileBean.getResource_type()) {
            case "doc":
                ivFileIcon.setImageResource(R.mipmap.ic_word);
                break;
            case "xls":
                ivFileIcon.setImageResource(R.mipmap.ic_xls);
                break;
            case "ppt":
                ivFileIcon.setImageResource(R.mipmap.ic_ppt);
                break;
            case "dwg":
                ivFileIcon.setImageResource(R.mipmap.ic_dwg);
                break;
            case "pdf":
                ivFileIcon.setImageResource(R.mipmap.ic_pdf);
                break;
            case "image":
                ivFileIcon.setImageResource(R.mipmap.ic_png);
                break;
            case "video":
                ivFileIcon.setImageResource(R.mipmap.video);
                break;
            case "txt":
                ivFileIcon.setImageResource(R.mipmap.ic_txt);
                break;
            default:
                ivFileIcon.setImageResource(R.mipmap.ic_file);
                break;
        }

        // Compares the header-adjusted index with the list size, so only the final data row drops
        // its divider.
        if (position == getData().size() - 1) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }
}
