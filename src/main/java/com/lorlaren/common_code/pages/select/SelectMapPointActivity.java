/*
 * Lets the user pick a point on a Baidu map and an address for it, then posts both as an event to
 * whatever screen listens for it. moveTo is the only place the point changes: onCreate calls it
 * with the starting point and every map tap calls it again. It stores the point, animates the
 * camera there and starts a reverse geocode whose answer overwrites the address box. The MapView
 * is told of resume, pause and destroy, and the geocoder is released along with the screen.
 */
package com.lorlaren.common_code.pages.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.SelectMapSiteEvent;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks a point on the map (the map's centre, moved by a tap) and its address, which the geocoder
 * fills in and the user may edit. "确定" posts them in a {@link SelectMapSiteEvent} with the caller's
 * flag.
 */
public class SelectMapPointActivity extends AppBaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mGeoCoder;
    private EditText etAddress;
    /**
     * The point last passed to moveTo; it is what 确定 posts, together with whatever text the
     * address box holds at that moment.
     */
    private LatLng point;
    private String flag;

    /**
     * Opens the map at the given point, or at the last known location when both are 0.
     */
    public static void startActivity(Context context, double latitude, double longitude, String flag) {
        Intent intent = new Intent(context, SelectMapPointActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map_point);
        flag = getIntent().getStringExtra("flag");
        etAddress = findViewById(R.id.et_address);

        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("选择位置");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // The event takes longitude before latitude, then the trimmed address. That
                // address is whatever the box shows now, so it can still belong to an earlier
                // point if the geocode for the latest tap has not returned.
                EventBus.getDefault().post(new SelectMapSiteEvent(flag, point.longitude, point.latitude,
                        etAddress.getText().toString().trim()));
                finish();
            }
        });

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed or empty lookup leaves the box untouched, so a saved or typed address
                // stays in place.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    etAddress.setText(result.getAddress());
                }
            }
        });

        mMapView = findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                moveTo(latLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });

        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        // Either coordinate being exactly 0 counts as no point given; for example, latitude 31.2
        // with longitude 0 also falls back to the saved location.
        if (latitude == 0 || longitude == 0) {
            // No point yet: start at the last location the app saved, with its address.
            try {
                // Double.parseDouble throws NumberFormatException on bad text and
                // NullPointerException on null, and both are RuntimeExceptions. A missing or
                // unreadable saved location therefore starts the map at 0,0, while the saved
                // address is still put in the box.
                latitude = Double.parseDouble(LocationSPUtil.getLatitude(this));
                longitude = Double.parseDouble(LocationSPUtil.getLongitude(this));
            } catch (RuntimeException e) {
                latitude = 0;
                longitude = 0;
            }
            etAddress.setText(LocationSPUtil.getAddress(this));
        }
        moveTo(new LatLng(latitude, longitude));
    }

    /** Centres the map on the point and asks the geocoder for its address. */
    private void moveTo(LatLng latLng) {
        point = latLng;
        // Zoom is fixed at 16 on every move, so a tap also resets any zoom the user had set.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16).build()));
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    protected void onResume() {
        // The map view's resume and pause follow the activity's own lifecycle calls.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own onDestroy, and the geocoder is
        // released with it.
        mMapView.onDestroy();
        mGeoCoder.destroy();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
