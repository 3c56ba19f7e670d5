/*
 * Supplies banner pages. Each holder inflates one rounded image view and applies the corner radius
 * given at construction. It later loads the banner item's picture into that view through the
 * shared image manager. createView must run before UpdateUI, because UpdateUI writes into the
 * image view that createView stores.
 */
package com.lorlaren.common_code.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltetor.base.common.pages.banner.holder.Holder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.makeramen.roundedimageview.RoundedImageView;

public class NetworkImageSpaceView implements Holder<BannerItemBean> {

    private RoundedImageView imageView;
    private int radius;

    /**
     * With this constructor the radius stays 0, so corners are square.
     */
    public NetworkImageSpaceView() {
    }

    public NetworkImageSpaceView(int radius) {
        this.radius = radius;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_space_image, null);
        imageView = (RoundedImageView) view.findViewById(R.id.image);
        imageView.setCornerRadius(radius);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, BannerItemBean bannerItemBean) {
        ImageManager.getInstance().showImage(context, bannerItemBean.getPic(), imageView);
    }
}
