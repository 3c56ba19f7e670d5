/*
 * Binds one row per client: the title, the detailed address with a leading icon, and the distance
 * from the current location stored by LocationSPUtil. The distance is measured with the Baidu map
 * DistanceUtil. It is shown in metres below 1 km, in km with one decimal up to 100 km, and as a
 * capped label beyond that. It is shown as unknown when coordinates are missing or the stored
 * location cannot be parsed.
 */
package com.lorlaren.common_code.pages.scm.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Client;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.widget.span.VerticalImageSpan;

public class SelectClientAdapter extends BaseQuickAdapter<Client, BaseViewHolder> {

    private boolean tagVisible;
    private String projecct_id;

    public SelectClientAdapter() {
        super(R.layout.item_select_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, Client item) {
        helper.setText(R.id.tv_workbench_site_name, item.getTitle());

        if (item.getSys() != null && !TextUtils.isEmpty(item.getSys().getDetailed_address())) {
            // The view is made visible explicitly because a recycled row may have been hidden by
            // the else branch.
            TextView tv_workbench_site_address = helper.getView(R.id.tv_workbench_site_address);
            tv_workbench_site_address.setVisibility(View.VISIBLE);
            // Two leading spaces: the icon span replaces the first character and the second one
            // separates the icon from the address.
            SpannableString spannableString = new SpannableString("  " + item.getSys().getDetailed_address());
            Drawable d = mContext.getResources().getDrawable(R.mipmap.icon_address);
            // ImageSpan draws within the drawable's bounds, so they are set to the icon's minimum
            // size; unset bounds would draw nothing.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            VerticalImageSpan what = new VerticalImageSpan(d);
            spannableString.setSpan(what, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_workbench_site_address.setText(spannableString);
        } else {
            helper.setGone(R.id.tv_workbench_site_address, false);
        }
        // The client counts as unlocated only when both coordinates are zero or negative. For
        // example, latitude 0 with longitude 116 still computes a distance.
        if (item.getBuild_latitude() <= 0 && item.getBuild_longitude() <= 0) {
            helper.setText(R.id.tv_distance, "未知");
        } else {
            try {
                // A missing or non-numeric stored location throws here and is caught below.
                LatLng latLng = new LatLng(Double.parseDouble(LocationSPUtil.getLatitude(mContext)),
                        Double.parseDouble(LocationSPUtil.getLongitude(mContext)));
                Double dst = DistanceUtil.getDistance(new LatLng(item.getBuild_latitude(), item.getBuild_longitude()), latLng);
                // Examples: 456.7 m shows as 457m. 12345 m becomes round(123.45) = 123, divided by
                // 10.0 = 12.3km. Exactly 100000 m falls into the km branch and shows 100.0km.
                if (dst < 1000) {
                    helper.setText(R.id.tv_distance, Math.round(dst) + "m");
                } else if (dst > 100000) {
                    helper.setText(R.id.tv_distance, ">100km");
                } else {
                    helper.setText(R.id.tv_distance, Math.round(dst / 100) / 10.0 + "km");
                }
            } catch (Exception e) {
                // missing or unparsable current location: the distance is unknown
                helper.setText(R.id.tv_distance, "未知");
            }
        }
    }

    public void setTagVisible(boolean visible) {
        this.tagVisible = visible;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public void setSelectId(String id) {
        this.projecct_id = id;
    }
}
