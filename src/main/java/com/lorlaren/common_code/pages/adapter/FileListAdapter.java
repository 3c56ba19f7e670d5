/*
 * Renders attachment rows that may be mid-upload: the file name, a more button controlled by edit
 * mode, and upload progress, delete and retry controls chosen by the bean's current status. Status
 * 0 is a plain file whose icon follows its resource type; an image file with a path loads a
 * thumbnail through ImageManager. Every other status shows the upload icon. Clicks on more, delete
 * and retry go to the item child click listener.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.utils.image.ImageManager;

/**
 * 附件文件列表，带上传状态
 */

public class FileListAdapter extends BaseQuickAdapter<AttachmentFileBean, BaseViewHolder> {

    private boolean canEdit = false;

    public FileListAdapter() {
        super(R.layout.item_file_list);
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
        ImageView file_icon = helper.getView(R.id.iv_file_icon);

        // setGone shows iv_more in edit mode and removes it otherwise. The status cases below may
        // hide it again, so this line has to run first.
        helper.setText(R.id.tv_file_name, attachmentFileBean.getFile_name())
                .addOnClickListener(R.id.iv_more)
                .setGone(R.id.iv_more, canEdit);

        switch (attachmentFileBean.getCurrentStatus()) {
            // Statuses 0 and 3 hide all upload controls, leaving iv_more as edit mode set it.
            case 0:
            case 3:
                helper.setGone(R.id.tv_file_upload_progress, false)
                        .setGone(R.id.iv_file_upload_delete, false)
                        .setGone(R.id.tv_file_upload_retry, false);
                break;
            // Statuses 1 and 2 show the progress text in the primary colour. They also make
            // iv_more invisible, so it keeps its space, even in edit mode.
            case 1:
            case 2:
                helper.setGone(R.id.tv_file_upload_progress, true)
                        .setText(R.id.tv_file_upload_progress, attachmentFileBean.getProgressText())
                        .setTextColor(R.id.tv_file_upload_progress, mContext.getResources().getColor(R.color.colorPrimary))
                        .setGone(R.id.iv_file_upload_delete, false)
                        .setGone(R.id.tv_file_upload_retry, false)
                        .setVisible(R.id.iv_more, false)
                        .addOnClickListener(R.id.iv_file_upload_delete);
                break;
            // Status 4 shows the progress text in orange plus the delete and retry controls, and
            // registers both for clicks.
            case 4:
                helper.setGone(R.id.tv_file_upload_progress, true)
                        .setText(R.id.tv_file_upload_progress, attachmentFileBean.getProgressText())
                        .setTextColor(R.id.tv_file_upload_progress, mContext.getResources().getColor(R.color.color_orange_FB7A33))
                        .setGone(R.id.iv_file_upload_delete, true)
                        .setVisible(R.id.iv_more, false)
                        .setGone(R.id.tv_file_upload_retry, true)
                        .addOnClickListener(R.id.tv_file_upload_retry)
                        .addOnClickListener(R.id.iv_file_upload_delete);
                break;
        }

        // Any nonzero status, including 3, replaces the type icon with the upload icon.
        if (attachmentFileBean.getCurrentStatus() != 0) {
            file_icon.setImageResource(R.mipmap.ic_file_upload);
        } else {
            // A null or empty type selects the generic file icon.
            switch (TextUtils.isEmpty(attachmentFileBean.getResource_type()) ? "" : attachmentFileBean.getResource_type()) {
                case "doc":
                    file_icon.setImageResource(R.mipmap.ic_word);
                    break;
                case "xls":
                    file_icon.setImageResource(R.mipmap.ic_xls);
                    break;
                case "ppt":
                    file_icon.setImageResource(R.mipmap.ic_ppt);
                    break;
                case "dwg":
                    file_icon.setImageResource(R.mipmap.ic_dwg);
                    break;
                case "pdf":
                    file_icon.setImageResource(R.mipmap.ic_pdf);
                    break;
                case "image":
                    // Without a path, the image type shows the generic picture icon instead of
                    // loading anything.
                    if (TextUtils.isEmpty(attachmentFileBean.getFile_path())) {
                        file_icon.setImageResource(R.mipmap.ic_png);
                    } else {
                        ImageManager.getInstance().showImage(mContext, attachmentFileBean.getFile_path(), file_icon);
                    }
                    break;
                case "video":
                    file_icon.setImageResource(R.mipmap.video);
                    break;
                case "txt":
                    file_icon.setImageResource(R.mipmap.ic_txt);
                    break;
                default:
                    file_icon.setImageResource(R.mipmap.ic_file);
                    break;
            }
        }
    }
}
