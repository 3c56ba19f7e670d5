/*
 * Binds document entries, such as those from MediaHelper.loadFile, to list rows. Each row shows
 * the file name taken from the path, a selected or unselected check icon, and a type icon chosen
 * by MIME type. The selection is a list of paths toggled one call at a time, and unlike the album
 * adapters the rows show no selection number. Every selection change rebinds all rows.
 */
package com.lorlaren.common_code.album.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.bean.MediaSelectorFile;

import java.util.ArrayList;
import java.util.List;

public class FileSelectAdapter extends BaseQuickAdapter<MediaSelectorFile, BaseViewHolder> {
    private ArrayList<String> selectedIds = new ArrayList<>();

    public FileSelectAdapter() {
        super(R.layout.item_file_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaSelectorFile item) {
        // The name is the text after the last '/', or null when the path has no slash.
        holder.setText(R.id.tv_file_name, getFileName(item.filePath));
        if (selectedIds.contains(item.filePath)) {
            holder.setImageResource(R.id.iv_selected, R.mipmap.ic_selected);
        } else {
            holder.setImageResource(R.id.iv_selected, R.mipmap.ic_unselected);
        }
        holder.setImageResource(R.id.iv_file_icon,getIconResouce(item.mimeType));
    }
    /**
     * Word, PDF, Excel, PowerPoint, common image types, plain text and MP4 each map to an icon,
     * and any other type falls back to the Word icon. mimeType must be non-null, because a switch
     * on a null String throws NullPointerException.
     */
    public int getIconResouce(String mimeType){
        switch (mimeType){
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                return R.mipmap.ic_word;
            case "application/pdf":
                return R.mipmap.ic_pdf;
            case "application/msword":
                return R.mipmap.ic_word;
            case "application/vnd.ms-excel":
                return R.mipmap.ic_xls;
            case "application/vnd.ms-office":
                return R.mipmap.ic_xls;
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                return R.mipmap.ic_xls;
            case "application/powerpoint":
                return R.mipmap.ic_ppt;
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                return R.mipmap.ic_ppt;
            case "application/vnd.ms-powerpoint":
                return R.mipmap.ic_ppt;
            case "image/jpeg":
            case "image/pjpeg":
            case "image/png":
                return R.mipmap.ic_png;
            case "image/gif":
                return R.mipmap.ic_png;
            case "text/plain":
                return R.mipmap.ic_txt;
            case "video/mp4":
                return R.mipmap.video;
            default:
                return R.mipmap.ic_word;
        }
    }

    /**
     * 获取文件名称
     * @param path
     * @return
     */
    public String getFileName(String path){
        // For example, "/storage/Docs/report.pdf" gives "report.pdf", and a path ending in '/'
        // gives an empty string.
        int start=path.lastIndexOf("/");
        if(start!=-1){
            return path.substring(start+1);
        }else{
            return null;
        }
    }

    /**
     * 设置选中
     *
     * @param id
     */
    public void setSelected(String id) {
        // Toggles on the path: an unselected path is appended and a selected one is removed.
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
        notifyDataSetChanged();
    }

    /**
     * @param id
     * @return
     */
    private int getIdIndex(String id) {
        // Linear search of the adapter data for a matching filePath, returning -1 when none
        // matches.
        int index = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).filePath.equals(id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * @param id
     * @return
     */
    private int getSelectIndex(String id) {
        // Returns index plus one, so 0 means not selected.
        int index = -1;
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i).equals(id)) {
                index = i;
                break;
            }
        }
        return index + 1;
    }

    public void setSelectedIds(List<String> selectedIds) {
        // Replaces the selection with the given paths in their order.
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedIds() {
        // Returns the live list, so edits made through it show only after the next rebind.
        return selectedIds;
    }
}
