/*
 * Opens a map centred on a latitude and longitude passed in the intent, at a fixed zoom, with one
 * marker on that point. The zoom buttons are hidden. The Baidu MapView is driven by hand through
 * the activity's resume, pause and destroy callbacks.
 */
package com.lorlaren.common_code.pages.workbench.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * Shows where a sign-in (or a site) is: the map centred on the point, with a marker on it.
 */
public class ShowSignForMapActivtiy extends AppBaseActivity {
    private MapView mMapView;

    /**
     * @param type what the point is; the callers show sign-in places ("sign_in")
     */
    public static void startActivity(Context context, double latitude, double longitude, String type) {
        Intent intent = new Intent(context, ShowSignForMapActivtiy.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sign_for_map);
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("位置");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without extras both coordinates default to 0.
        LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        mMapView = findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        BaiduMap baiduMap = mMapView.getMap();
        // The centre and zoom are set in one status update, before the marker is added at the same
        // point.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(17).build()));
        baiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
    }

    @Override
    protected void onResume() {
        // The Baidu MapView needs the host's lifecycle forwarded to it. Here the map resumes
        // before the activity's own onResume.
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
        // Releases the map's resources after the activity's own teardown.
        mMapView.onDestroy();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
