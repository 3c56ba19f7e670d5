/*
 * Shows selectable projects with name, address, a status label and a distance from the device's
 * stored location. The constructor asks ConfigUtils for the "project_status" configuration, and
 * when the callback delivers it the adapter keeps it and redraws so status text and colour appear.
 * Selection comes from the id set by setSelectId when one is given, and otherwise from each item's
 * own select flag. setSelectId and setTagVisible store values without refreshing, so they take
 * effect on the next bind.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.widget.TagSpan;

public class SelectProjectAdapter extends BaseQuickAdapter<ProjectInfoBean, BaseViewHolder> {
    private boolean tagVisible;
    /**
     * Null until the asynchronous config callback arrives; convert skips the status label until
     * then.
     */
    private ClueConfig projectStatus;
    private String projecct_id;

    public SelectProjectAdapter(Context context) {
        super(R.layout.item_select_project);
        ConfigUtils.getInstance().getConfigByColumn(context, "project_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                projectStatus = clueConfig;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectInfoBean item) {
        helper.setText(R.id.tv_workbench_site_name, item.getName())
                .setText(R.id.tv_workbench_site_address, item.getAddress());
        if (projectStatus != null) {
            helper.setText(R.id.tv_site_status, projectStatus.getNameById(item.getStatus()))
                    .setTextColor(R.id.tv_site_status, projectStatus.getTextColorForStatus(mContext, item.getStatus()));
        }

        TextView tvTitle = (TextView) helper.getView(R.id.tv_workbench_site_name);

        // Only the row at layout position 1 gets the tag, and only when tagVisible is set; the
        // span covers the first two characters, which are the added prefix.
        if (helper.getLayoutPosition() == 1 && tagVisible) {
            SpannableString spannableString = new SpannableString("最近" + item.getName());
            spannableString.setSpan(new TagSpan(mContext, 10, false, 8),
                    0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannableString);
        }


        if (!TextUtils.isEmpty(projecct_id)) {
            // The comparison is by string, so the id passed to setSelectId must equal
            // String.valueOf of the project id.
            if (String.valueOf(item.getId()).equals(projecct_id)) {
                helper.getView(R.id.fl_container).setSelected(true);
            } else {
                helper.getView(R.id.fl_container).setSelected(false);
            }
        } else {
            helper.getView(R.id.fl_container).setSelected(item.isSelect());
        }

        try {

            // The stored coordinates are strings, and a failed parse throws into the catch below.
            // Distance is in metres: 850 shows "850m", 150000 shows ">100km", and 12345 becomes
            // Math.round(123.45) / 10.0 = 12.3, shown as "12.3km".
            LatLng location = new LatLng(Double.parseDouble(LocationSPUtil.getLatitude(mContext)),
                    Double.parseDouble(LocationSPUtil.getLongitude(mContext)));

            LatLng locationA = new LatLng(item.getLatitude(), item.getLongitude());
            Double distance = DistanceUtil.getDistance(locationA, location);
            if (distance < 1000) {
                helper.setText(R.id.tv_distance, Math.round(distance) + "m");
            } else if (distance > 100000) {
                helper.setText(R.id.tv_distance, ">100km");
            } else {
                helper.setText(R.id.tv_distance, Math.round(distance / 100) / 10.0 + "km");
            }
        } catch (Exception e) {
            // distance stays unset when the stored location cannot be parsed
        }
    }

    public void setTagVisible(boolean tagVisible) {
        this.tagVisible = tagVisible;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    public void setSelectId(String projecct_id) {
        this.projecct_id = projecct_id;
    }
}
