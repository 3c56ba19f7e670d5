/*
 * Lists buildings with name, address and straight-line distance from the coordinates stored
 * through LocationSPUtil. DistanceUtil returns the distance in metres, which is formatted by
 * range. Any exception, such as a stored coordinate that does not parse as a double, leaves the
 * distance view unchanged.
 */
package com.lorlaren.common_code.pages.adapter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BuildingBean;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;

public class SelectBuildingAdapter extends BaseQuickAdapter<BuildingBean, BaseViewHolder> {

    public SelectBuildingAdapter() {
        super(R.layout.item_select_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuildingBean item) {
        helper.setText(R.id.tv_workbench_site_name, item.getName())
                .setText(R.id.tv_workbench_site_address, item.getAddress());
        try {
            LatLng selfPoint = new LatLng(Double.parseDouble(LocationSPUtil.getLatitude(mContext)), Double.parseDouble(LocationSPUtil.getLongitude(mContext)));
            LatLng mPoint = new LatLng(item.getLatitude(), item.getLongitude());
            Double disDouble = DistanceUtil.getDistance(mPoint, selfPoint);
            // Example: 850.4 shows "850m". 12345 becomes round(123.45) = 123, then 123 / 10.0
            // gives "12.3km". Anything above 100000 shows ">100km".
            if (disDouble < 1000) {
                helper.setText(R.id.tv_distance, Math.round(disDouble) + "m");
            } else if (disDouble > 100000) {
                helper.setText(R.id.tv_distance, ">100km");
            } else {
                helper.setText(R.id.tv_distance, (Math.round(disDouble / 100)) / 10.0 + "km");
            }
        } catch (Exception e) {
            // 定位信息无效时不显示距离
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
