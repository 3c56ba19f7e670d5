/*
 * Shows photos from a BaseQuickAdapter list, capped at max_image visible items and sized for the
 * column count and screen width given to setColumnAndWidth. convert sets each image's size and
 * zeroes the outer margin of cells at a row edge, and puts an overlay on the last visible cell
 * when more photos exist than are shown.
 */
package com.lorlaren.common_code.widget.gridimage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.utils.image.ImageManager;

public class GridImageAdapter extends BaseQuickAdapter<PhotoQualityBean, BaseViewHolder> {

    private int max_image = Integer.MAX_VALUE;

    private int column;
    private int screenWidth;

    // Margins of the image as inflated from the layout, read on the first bind.
    private boolean marginsCaptured;
    private int defaultLeftMargin;
    private int defaultRightMargin;

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    public void setColumnAndWidth(int column, int screenWidth) {
        this.column = column;
        this.screenWidth = screenWidth;
    }

    public GridImageAdapter() {
        super(R.layout.item_grid_image);
    }



    @Override
    public int getItemCount() {
        // Photos beyond max_image are never bound: with max_image 9 and 12 photos, 9 items appear.
        return getData().size() < max_image ? getData().size() : max_image;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoQualityBean item) {
        // Position within the data, excluding header rows, so the modulo checks below count only
        // photos.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();

        ImageView imageView = helper.getView(R.id.image);
        View photo_cover = helper.getView(R.id.photo_cover);
        // With more photos than fit, the last shown cell gets the overlay; max_image 9 and 12
        // photos put it on position 8.
        if (getData().size() > max_image && position == max_image - 1) {
            photo_cover.setVisibility(View.VISIBLE);
        } else {
            photo_cover.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The params object is changed in place on every bind, so the inflated margins are saved
        // once and restored below; otherwise a recycled edge cell would pass its zero margin on to
        // a middle cell.
        if (!marginsCaptured) {
            defaultLeftMargin = params.leftMargin;
            defaultRightMargin = params.rightMargin;
            marginsCaptured = true;
        }
        if (column == 1) {
            params.leftMargin = 0;
            params.rightMargin = 0;
            // Single column: two thirds of screen width, e.g. 720 for 1080; height follows the
            // photo's height/width ratio, capped at 1.25 (900 here). A zero, negative or NaN ratio
            // also takes the capped height.
            int width = screenWidth / 3 * 2;
            params.width = width;
            float w_h = (Float.valueOf(item.getFile_height()) / Float.valueOf(item.getFile_width()));
            if (w_h > 1.25) {
                params.height = (int) (width * 1.25);
            } else if (w_h <= 1.25 && w_h > 0) {
                params.height = (int) ((Float.valueOf(item.getFile_height()) / Float.valueOf(item.getFile_width())) * width);
            } else {
                params.height = (int) (width * 1.25);
            }
        } else if (column == 2) {
            params.leftMargin = defaultLeftMargin;
            params.rightMargin = defaultRightMargin;
            // Left cells drop their left margin and right cells their right margin; height is
            // (screenWidth - 10)/2, e.g. 535 for 1080.
            if (position % 2 == 0) {
                params.leftMargin = 0;
            }
            if (position % 2 == 1) {
                params.rightMargin = 0;
            }
            params.height = (screenWidth - 10) / column;

        } else {
            // Any other column value, including an unset 0, lands here and divides by column, so
            // setColumnAndWidth must be called with a nonzero column before binding.
            params.leftMargin = defaultLeftMargin;
            params.rightMargin = defaultRightMargin;
            if (position % 3 == 0) {
                params.leftMargin = 0;
            }
            if (position % 3 == 2) {
                params.rightMargin = 0;
            }
            params.height = (screenWidth - 20) / column;

        }
        imageView.setLayoutParams(params);





        ImageManager.getInstance().showImage(mContext, item.getPath_small(), imageView);
        // Image taps are passed to the adapter's OnItemChildClickListener.
        helper.addOnClickListener(R.id.image);
    }
}
