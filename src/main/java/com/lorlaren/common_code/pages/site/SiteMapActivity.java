/*
 * Shows up to 100 sites as markers on a Baidu map and reacts to a tapped marker according to the
 * page type given at start. onCreate sets zoom 12, centres the map on the stored location when one
 * exists, and requests the site list with that location. addSites then redraws every marker and
 * moves the centre to the first site. Each marker carries its site in a bundle, which the click
 * listener reads back to post a selection or to open the detail page. The MapView's resume, pause
 * and destroy are forwarded from the activity's own.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observer;

/**
 * The sites on a map, nearest first (getProjectMapList around the stored location). From the site
 * list ({@link SiteListFragment#PAGE_ALL_SITE}) a tapped site opens its detail; from the sign-in
 * page ("site_sign") the tapped site is posted as the chosen one and the map closes.
 */
public class SiteMapActivity extends AppBaseActivity {

    /**
     * The page type that makes a tap pick the site. Any other value, null included, opens the site
     * detail instead and titles the page 工地地图.
     */
    public static final String PAGE_SITE_SIGN = "site_sign";

    /**
     * Read once in onCreate; it decides the title and what a marker tap does.
     */
    private String pageType;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * The page type travels under "page_type", the key onCreate reads back.
     */
    public static void startActivity(Context context, String pageType) {
        Intent intent = new Intent(context, SiteMapActivity.class);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_map);
        pageType = getIntent().getStringExtra("page_type");
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle(PAGE_SITE_SIGN.equals(pageType) ? "选择工地" : "工地地图");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = findViewById(R.id.map_view);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // The map starts at zoom level 12 before any centring is applied.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The site is read back from the bundle stored under "info" in addSites. Returning
                // true marks the tap as handled by this listener.
                onSiteClick((ProjectInfoBean) marker.getExtraInfo().getSerializable("info"));
                return true;
            }
        });
        getSiteList();
    }

    private void onSiteClick(ProjectInfoBean site) {
        if (PAGE_SITE_SIGN.equals(pageType)) {
            // For a selection, the site is posted together with the page type, and the map closes
            // so the tap returns to the page that opened it.
            EventBus.getDefault().post(new SiteSelectEvent(pageType, site, false));
            finish();
        } else {
            // Otherwise the map stays open beneath the detail page.
            SiteDetailActivity.startActivity(this, site.getId());
        }
    }

    private void getSiteList() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        // A single page of 100, so at most 100 sites get markers.
        params.put("page_size", "100");
        String lat = LocationSPUtil.getLatitude(this);
        String lng = LocationSPUtil.getLongitude(this);
        // The location values are sent even when they are empty.
        params.put("lat", lat);
        params.put("lng", lng);
        // The map is centred on the stored location only if both values are present. The first
        // returned site moves the centre again later.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))));
        }
        GeneralServiceBiz.getInstance(this).getProjectMapList(params, new Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showAutoDismiss(getApplicationContext(), "工地加载失败");
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectInfoBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    addSites(response.getData().getList());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SiteMapActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /** One marker a site, labelled with its name; the first (nearest) site centres the map. */
    private void addSites(List<ProjectInfoBean> sites) {
        // Existing markers are cleared first, so a reload does not stack duplicates. A null list
        // leaves the map empty.
        mBaiduMap.clear();
        if (sites == null) {
            return;
        }
        for (int i = 0; i < sites.size(); i++) {
            ProjectInfoBean site = sites.get(i);
            LatLng latLng = new LatLng(site.getLatitude(), site.getLongitude());
            View view = View.inflate(getApplicationContext(), R.layout.view_map_mark, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(site.getName());
            // Only the first site's marker shows tv_workbench_site_tag. For example, three sites
            // give three markers, one of them tagged, and the map centres on the first.
            view.findViewById(R.id.tv_workbench_site_tag).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", site);
            // The inflated view becomes the marker icon, and the site travels in extraInfo for the
            // click listener.
            mBaiduMap.addOverlay(new MarkerOptions().position(latLng).extraInfo(bundle).icon(BitmapDescriptorFactory.fromView(view)));
            if (i == 0) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is kept in step with the activity through these forwarded lifecycle calls.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public String getPageId() {
        return "page_site_map";
    }
}
