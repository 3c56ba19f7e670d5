/*
 * Binds uploaded or uploading attachment files into editable list rows, showing each file's name,
 * upload state and a type icon. The constructor requests the file-type config column; when it
 * arrives, the item list is stored and every row is redrawn. convert maps each file's mime type to
 * a type name through that list to pick the icon. Delete taps, and retry taps for failed uploads,
 * are registered as child clicks for the hosting screen to handle.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.List;

public class EditClueFileAdapter extends BaseQuickAdapter<AttachmentFileBean, BaseViewHolder> {
    public EditClueFileAdapter(Context context) {
        super(R.layout.item_clue_file_edit);
        ConfigUtils.getInstance().getConfigByColumn(context, "sys_const_file_type_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    configItems = clueConfig.getItems();
                    notifyDataSetChanged();
                }
            }
        });
    }

    private boolean canEdit = false;
    /**
     * File type entries looked up by mime type, replaced whole by the config callback.
     */
    private List<Item> configItems;

    @Override
    protected void convert(BaseViewHolder helper, AttachmentFileBean item) {
        ImageView imageView = helper.getView(R.id.iv_file_icon);

        // The delete control is registered on every row, whatever the upload state.
        helper.setText(R.id.tv_file_name, item.getFile_name())
                .addOnClickListener(R.id.iv_file_upload_delete);

        // 按上传状态显示进度或重试
        switch (item.getCurrentStatus()) {
            // Statuses 0 and 3 hide both progress and retry. Statuses 1 and 2 show the progress
            // text in the primary colour. Status 4 shows it in orange together with a retry
            // control.
            case 0:
            case 3:
                helper.setGone(R.id.tv_file_upload_progress, false)
                        .setGone(R.id.tv_file_upload_retry, false);
                break;
            case 1:
            case 2:
                helper.setGone(R.id.tv_file_upload_progress, true)
                        .setText(R.id.tv_file_upload_progress, item.getProgressText())
                        .setTextColor(R.id.tv_file_upload_progress, mContext.getResources().getColor(R.color.colorPrimary))
                        .setGone(R.id.tv_file_upload_retry, false);
                break;
            // The retry click is registered only in this state, while statuses 0 to 3 hide the
            // retry control.
            case 4:
                helper.setGone(R.id.tv_file_upload_progress, true)
                        .setText(R.id.tv_file_upload_progress, item.getProgressText())
                        .setTextColor(R.id.tv_file_upload_progress, mContext.getResources().getColor(R.color.color_orange_FB7A33))
                        .setGone(R.id.tv_file_upload_retry, true)
                        .addOnClickListener(R.id.tv_file_upload_retry);
                break;
        }

        // The lookup key is the file's mime type, and the matched item's name selects the icon. No
        // match, an empty name or any unlisted name falls back to the generic file icon.
        Item findItem = ConfigUtils.getInstance().getItemByKey(configItems, item.getMime_type());
        if (findItem != null && !TextUtils.isEmpty(findItem.getName())) {
            switch (findItem.getName()) {
                case "pdf":
                    imageView.setImageResource(R.mipmap.ic_pdf);
                    break;
                case "txt":
                    imageView.setImageResource(R.mipmap.ic_txt);
                    break;
                case "doc":
                    imageView.setImageResource(R.mipmap.ic_word);
                    break;
                case "xls":
                    imageView.setImageResource(R.mipmap.ic_xls);
                    break;
                case "image":
                    // Image files show a thumbnail loaded from the file path with "!s" appended,
                    // instead of a fixed icon.
                    ImageManager.getInstance().showImage(mContext, item.getFile_path()+"!s", imageView);
                    break;
                case "ppt":
                    imageView.setImageResource(R.mipmap.ic_ppt);
                    break;
                case "video":
                    imageView.setImageResource(R.mipmap.video);
                    break;
                case "dwg":
                    imageView.setImageResource(R.mipmap.ic_dwg);
                    break;
                default:
                    imageView.setImageResource(R.mipmap.ic_file);
                    break;
            }
        } else {
            imageView.setImageResource(R.mipmap.ic_file);
        }
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
