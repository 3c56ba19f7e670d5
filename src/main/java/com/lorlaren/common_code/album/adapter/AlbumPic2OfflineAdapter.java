/*
 * Binds PhotoQualityBean items to a sectioned grid. Header rows show item.header, and content rows
 * show a square thumbnail of the small image path. A selection badge appears only in delete or
 * update mode, with a background that follows item.isChecked(). Switching either mode rebinds
 * every row.
 */
package com.lorlaren.common_code.album.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.utils.image.ImageManager;

public class AlbumPic2OfflineAdapter extends BaseSectionQuickAdapter<PhotoQualityBean, BaseViewHolder> {
	private int width;
	private boolean canDelete = false;
	private boolean canUpdate = false;

	/**
	 * Content rows use item_album_img and headers use layout_offline_time. The data list starts
	 * null and is supplied later, and width is the side length of each square thumbnail.
	 */
	public AlbumPic2OfflineAdapter(int width) {
		super(R.layout.item_album_img, R.layout.layout_offline_time, null);
		this.width = width;
	}


	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
		this.notifyDataSetChanged();
	}

	public void setCanUpdate(boolean canUpdate) {
		this.canUpdate = canUpdate;
		this.notifyDataSetChanged();
	}

	@Override
	protected void convertHead(BaseViewHolder holder, PhotoQualityBean item) {
		holder.setText(R.id.tv_total, item.header);
	}

	@Override
	protected void convert(BaseViewHolder holder, PhotoQualityBean item) {
		ImageView imageView = holder.getView(R.id.image);
		//如果要显示成多宫格样式或者别的样式，可以更改
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		imageView.setLayoutParams(layoutParams);
		ImageManager.getInstance().showImage(mContext, item.getPath_small(), imageView);
		// The badge text is always cleared. Taps land on tv_select_panel and go to the adapter's
		// child-click listener.
		holder.setVisible(R.id.tv_select, true)
				    .setText(R.id.tv_select, "")
				        .addOnClickListener(R.id.tv_select_panel);
		// setGone(id, true) keeps the badge shown and false hides it, so the badge is visible only
		// while deleting or updating.
		if(canDelete || canUpdate){
			holder.setGone(R.id.tv_select,true);
			if (item.isChecked()){
				holder.setBackgroundRes(R.id.tv_select, R.drawable.shape_album_select);
			}else {
				holder.setBackgroundRes(R.id.tv_select, R.drawable.shape_album_unselect);
			}
		}else{
			holder.setGone(R.id.tv_select,false);
		}
	}
}
