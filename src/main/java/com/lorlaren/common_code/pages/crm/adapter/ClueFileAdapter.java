/*
 * Binds attachment rows that show a file name and an icon picked from the file's type. The
 * constructor requests the file type dictionary, and its callback stores the items and redraws, so
 * icons resolve once the dictionary arrives. In convert, the mime type is used as a key in that
 * dictionary to get a type name, and the switch maps that name to an icon. Images are the
 * exception and load a picture instead. The canEdit flag switches the row between a larger icon
 * with a delete button and a smaller one without.
 */
package com.lorlaren.common_code.pages.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.List;

/**
 * @description 线索附件列表适配器
 */

public class ClueFileAdapter extends BaseQuickAdapter<AttachmentFileBean, BaseViewHolder> {

    /**
     * Changed only by setCanEdit, which does not redraw. Rows already bound keep their old size
     * and delete button until they are bound again.
     */
    private boolean canEdit = false;
    /**
     * Null until the sys_const_file_type_dic callback runs.
     */
    private List<Item> configItems;

    public ClueFileAdapter(Context context) {
        super(R.layout.item_clue_file);
        // 获取文件类型配置
        ConfigUtils.getInstance().getConfigByColumn(context, "sys_const_file_type_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    configItems = config.getItems();
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentFileBean item) {
        ImageView imageView = helper.getView(R.id.iv_file_icon);
        TextView textView = helper.getView(R.id.tv_file_name);
        View deleteBtn = helper.getView(R.id.iv_file_delete_btn);
        textView.setText(item.getFile_name());
        // The click is registered even when the delete button is hidden, and the host tells the
        // buttons apart by view id.
        helper.addOnClickListener(R.id.iv_file_delete_btn);
        // The cast requires the icon's parent in item_clue_file to be a LinearLayout, otherwise
        // convert throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (canEdit) {
            // Edit mode uses a 40 dp icon. Both sizes are reset on every bind, because recycled
            // rows keep the params they were last given.
            layoutParams.width = DensityUtil.dp2px(mContext, 40);
            layoutParams.height = DensityUtil.dp2px(mContext, 40);
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            layoutParams.width = DensityUtil.dp2px(mContext, 25);
            layoutParams.height = DensityUtil.dp2px(mContext, 25);
            deleteBtn.setVisibility(View.GONE);
        }
        imageView.setLayoutParams(layoutParams);
        // The dictionary is keyed by mime type. Its name values are the short type words handled
        // by the switch below.
        Item type = ConfigUtils.getInstance().getItemByKey(configItems, item.getMime_type());
        if (type != null && !TextUtils.isEmpty(type.getName())) {
            // A name outside the listed cases gets the generic file icon, the same icon used when
            // no matching item is found.
            switch (type.getName()) {
                case "pdf":// pdf
                    imageView.setImageResource(R.mipmap.ic_pdf);
                    break;
                case "txt":// txt
                    imageView.setImageResource(R.mipmap.ic_txt);
                    break;
                case "doc":// word
                    imageView.setImageResource(R.mipmap.ic_word);
                    break;
                case "xls":// xls
                    imageView.setImageResource(R.mipmap.ic_xls);
                    break;
                case "ppt":// ppt
                    imageView.setImageResource(R.mipmap.ic_ppt);
                    break;
                case "video":
                    imageView.setImageResource(R.mipmap.video);
                    break;
                case "dwg":
                    imageView.setImageResource(R.mipmap.ic_dwg);
                    break;
                case "image":// 图片(缩略图)
                    // "!s" is appended to the stored path before it is handed to ImageManager.
                    // Only this case loads the picture itself instead of a fixed icon.
                    ImageManager.getInstance().showImage(mContext, item.getFile_path() + "!s", imageView);
                    break;
                default:
                    imageView.setImageResource(R.mipmap.ic_file);
                    break;
            }
        } else {
            // This covers a missing dictionary item and an item with a blank name.
            imageView.setImageResource(R.mipmap.ic_file);
        }
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
