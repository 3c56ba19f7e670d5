/*
 * Binds PhotoQualityBean items to square thumbnails, each with a numbered selection badge. The
 * selection is a list of small-image paths kept in click order, and a selected item shows its
 * 1-based position in that order. Every change to the selection rebinds all rows so the numbers
 * stay consistent.
 */
package com.lorlaren.common_code.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumPic2ShareAdapter extends BaseQuickAdapter<PhotoQualityBean, BaseViewHolder> {
    private int width;
    /**
     * Keyed by getPath_small(), so items sharing a small path share one selection state.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public AlbumPic2ShareAdapter(int width) {
        super(R.layout.item_album_img);
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoQualityBean item) {
        ImageView imageView = (ImageView) holder.getView(R.id.image);
        //如果要显示成多宫格样式或者别的样式，可以更改
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);

        ImageManager.getInstance().showImage(mContext, item.getPath_small(), imageView);

        AppCompatTextView tvSelect = (AppCompatTextView) holder.getView(R.id.tv_select);
        tvSelect.setVisibility(View.VISIBLE);
            // A selected item shows its order number, and any other item shows an empty unselected
            // badge.
            if (selectedIds.contains(item.getPath_small())) {
            holder.setBackgroundRes(R.id.tv_select, R.drawable.shape_album_select);
            tvSelect.setText(getSelectIndex(item.getPath_small()) + "");
        } else {
            holder.setBackgroundRes(R.id.tv_select, R.drawable.shape_album_unselect);
            tvSelect.setText("");
        }
        holder.addOnClickListener(R.id.tv_select_panel);
    }

    /**
     * 设置选中
     *
     * @param id
     */
    public void setSelected(String id) {
        // Toggles the path, and deselecting moves later selections up one number. For example,
        // with [a, b, c], deselecting a makes b show 1 and c show 2.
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
    private int getSelectIndex(String id) {
        // Returns position plus one, so a path that is not selected yields 0 and the first
        // selection yields 1.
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
        // Replaces the selection with the given list's contents, keeping their order.
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedIds() {
        // Returns the live list rather than a copy, so changes made through it appear only after
        // the next rebind.
        return selectedIds;
    }
}
