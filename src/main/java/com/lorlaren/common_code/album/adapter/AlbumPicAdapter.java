/*
 * Binds MediaSelectorFile items to a grid of square thumbnails with numbered selection, keyed by
 * filePath. With camera mode on, position 0 is drawn as an add-photo tile without a badge,
 * matching the placeholder that MediaHelper.loadMedia puts first. In single mode a new selection
 * replaces the old one, and in multi mode selections accumulate in click order.
 */
package com.lorlaren.common_code.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.bean.MediaSelectorFile;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumPicAdapter extends BaseQuickAdapter<MediaSelectorFile, BaseViewHolder> {
    private int width;
    private boolean isCamera = true;
    private boolean isMulti = true;
    private ArrayList<String> selectedIds = new ArrayList<>();

    public AlbumPicAdapter(int width, boolean isCamera, boolean isMulti) {
        super(R.layout.item_album_img);
        this.width = width;
        this.isCamera = isCamera;
        this.isMulti = isMulti;
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaSelectorFile item) {
        ImageView imageView = (ImageView) holder.getView(R.id.image);
        //如果要显示成多宫格样式或者别的样式，可以更改
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);

        ImageManager.getInstance().showImage(mContext, item.filePath, imageView);

        AppCompatTextView tvSelect = (AppCompatTextView) holder.getView(R.id.tv_select);
        // The check uses the holder's layout position, so it always applies to position 0, and the
        // second showImage call replaces the thumbnail with the add-photo icon.
        if (isCamera && holder.getLayoutPosition() == 0) {
            tvSelect.setVisibility(View.GONE);
            ImageManager.getInstance().showImage(mContext, R.mipmap.ic_add_photo, imageView);
        } else {
            tvSelect.setVisibility(View.VISIBLE);
            // A selected file shows its 1-based order in selectedIds.
            if (selectedIds.contains(item.filePath)) {
                holder.setBackgroundRes(R.id.tv_select, R.drawable.shape_album_select);
                tvSelect.setText(getSelectIndex(item.filePath) + "");
            } else {
                holder.setBackgroundRes(R.id.tv_select, R.drawable.shape_album_unselect);
                tvSelect.setText("");
            }
        }
        holder.addOnClickListener(R.id.tv_select_panel);
    }

    /**
     * 设置选中
     *
     * @param id
     */
    public void setSelected(String id) {
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            // In single mode the old selection is cleared first, so selecting b while a is
            // selected leaves only [b], and b shows 1. Deselecting works the same in both modes.
            if (!isMulti) {
                selectedIds.clear();
            }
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
        // matches; each item's filePath must be non-null because equals is called on it.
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
        // Copies the given paths in as they are, with no trimming to one entry in single mode.
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedIds() {
        // Returns the live list rather than a copy.
        return selectedIds;
    }
}
