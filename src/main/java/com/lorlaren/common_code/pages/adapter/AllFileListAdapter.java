/*
 * Lists attachment files, each with an icon chosen from its mime type, an optional more button and
 * a divider between rows. The mapping from mime type to file kind comes from a config column
 * requested when the adapter is built. configItems stays null until that callback delivers a
 * non-null config; once it arrives, the whole list is rebound so the icons reflect it. canEdit
 * controls the more button and is read during binding.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;

import java.util.List;

public class AllFileListAdapter extends BaseQuickAdapter<AttachmentFileBean, BaseViewHolder> {

    private List<Item> configItems;

    /**
     * No refresh happens here, so rows already bound keep their old button visibility until they
     * are rebound.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    private boolean canEdit = false;

    public AllFileListAdapter(Context context) {
        super(R.layout.item_construction_file);
        // A null config is ignored and leaves the previous items in place.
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

    @Override
    protected void convert(BaseViewHolder helper, AttachmentFileBean item) {
        // Header rows are subtracted so the last-row check below compares against the data index.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        ImageView ivIcon = helper.getView(R.id.iv_file_icon);
        TextView tvName = helper.getView(R.id.tv_file_name);
        View view = helper.getView(R.id.view_bottom_divider);
        tvName.setText(item.getFile_name());
        // Taps on the more button reach the adapter's item child click listener.
        helper.addOnClickListener(R.id.iv_more);
        if (canEdit) {
            helper.getView(R.id.iv_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_more).setVisibility(View.GONE);
        }

        // Example: with 5 files, only the row at data index 4 hides its bottom divider.
        if (position == getData().size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // The mime type is used as the key into the config items, and the matched item's name
        // decides the icon.
        Item configItem = ConfigUtils.getInstance().getItemByKey(configItems, item.getMime_type());
        if (configItem != null && !TextUtils.isEmpty(configItem.getName())) {
            // The recognized names are pdf, txt, doc, xls, image, ppt, video and dwg; any other
            // name gets the generic file icon.
            switch (configItem.getName()) {
                case "pdf":
                    //PDF
                    ivIcon.setImageResource(R.mipmap.ic_pdf);
                    break;
                case "txt":
                    //TXT
                    ivIcon.setImageResource(R.mipmap.ic_txt);
                    break;
                case "doc":
                    //WORD
                    ivIcon.setImageResource(R.mipmap.ic_word);
                    break;
                case "xls":
                    //EXCEL
                    ivIcon.setImageResource(R.mipmap.ic_xls);
                    break;
                case "image":
                    //image
                    ivIcon.setImageResource(R.mipmap.ic_png);
                    break;
                case "ppt":
                    //PPT ppt/pptx
                    ivIcon.setImageResource(R.mipmap.ic_ppt);
                    break;
                case "video":
                    //video
                    ivIcon.setImageResource(R.mipmap.video);
                    break;
                case "dwg":
                    //dwg
                    ivIcon.setImageResource(R.mipmap.ic_dwg);
                    break;
                default:
                    //未知
                    ivIcon.setImageResource(R.mipmap.ic_file);
                    break;
            }
        } else {
            // No matching config item, or one with an empty name, also falls back to the generic
            // icon.
            ivIcon.setImageResource(R.mipmap.ic_file);
        }
    }
}
