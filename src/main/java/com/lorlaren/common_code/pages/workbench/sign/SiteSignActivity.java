/*
 * Shows a Baidu map around the device's position with nearby project sites, and lets the user
 * clock in or start a check record at one chosen site. onCreate reads the intent extras, builds
 * the header and views, starts the location client and registers for EventBus events, then checks
 * location permission and GPS after a 500 ms delay. Each location fix updates the coordinates, the
 * address text and the saved location; the first fix also loads sites within 1500 of the device
 * and draws them as markers. Marker taps, SiteSelectEvent and startup all go through ChangeStatue,
 * which compares the device-to-site distance with the site's sign radius and recolours the sign
 * button. Tapping that button submits a clock-in directly or opens AddSignRecordActivity,
 * depending on isOnlyClockIn, using the shared siteBean, coordinates, distance and is_abnormal
 * state.
 */
package com.lorlaren.common_code.pages.workbench.sign;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.raltetor.base.common.baiduMap.LocationBean;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.SignInResultBean;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.callback.SubmitSignEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteMapActivity;
import com.lorlaren.common_code.pages.workbench.SelectProjectActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.widget.ShowSelectSiteView;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Implements View.OnClickListener only for the sign button, ll_sign; the other views get their own
 * anonymous listeners.
 */
public class SiteSignActivity extends AppBaseActivity implements View.OnClickListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private TextView tv_location;//定位成功之后视图变化
    private TextView tv_error;//是否显示异常
    private LinearLayout llSign;
    private LinearLayout ll_map;
    private TextView tvTime;
    private ShowSelectSiteView mViewShowSite;
    private MyLocationListener myLocationListener;

    //地位相关参数
    double mLatitude = -180;
    /**
     * Both coordinates start at -180, which no location fix writes, so onClick can tell that no
     * fix has arrived yet and choose the fallback location text.
     */
    double mLongtitude = -180;
    /**
     * Stays null until the first location fix. ChangeStatue treats null as "no position" and shows
     * the gray, nearby-site-missing state.
     */
    private LatLng currentLatLng;
    private String mCurrentCity;
    Point mCenterPoint = null;
    /**
     * Gates the one-time work done on the first location fix. getSiteListData sets it back to true
     * on a network error so that the next fix retries.
     */
    boolean isFirstLoc = true;
    private TextView tvSiteName;
    private TextView tvSiteAddress;
    private TextView tvSiteTag;
    private TextView tvDistans;
    GeoCoder mGeoCoder = null;
    private HeadView mHeadView;

    /**
     * The selected site. It comes from the intent extra "project_info" and is replaced by
     * ChangeStatue on each marker tap or SiteSelectEvent. submitSignIn reads its id.
     */
    private ProjectInfoBean siteBean;
    private boolean isShowRecord;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RequestParams params;
    private LinearLayout llName;
    private boolean isOnlyClockIn;//仅仅是打卡

    /**
     * Main-thread handler that reruns runnableTime every TIME ms (3 s) to refresh the HH:mm clock.
     * onDestroy removes the callback.
     */
    private Handler mHandler = new Handler();
    private static final int TIME = 1000 * 3;

    /**
     * Set only by ChangeStatue: true when a site and a position are both known and the distance is
     * within the sign radius, otherwise false. submitSignIn sends it as "0" for true and "1" for
     * false.
     */
    private boolean is_abnormal = false;//是否是异常打卡

    private WJDialogFragmentBottomList dialogBottomList;
    private ImageView ivDown;

    /**
     * The last device-to-site distance from ChangeStatue, in the units of DistanceUtil. It stays
     * null until a site and a position are both known, and it is not cleared when either one later
     * goes missing.
     */
    Double distance;

    /**
     * Delivered on the main thread, so it can touch views. It only arrives while registered, from
     * onCreate until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null) {
            ChangeStatue(event.getSiteBean(), event.isFitst());
        }
    }

    /**
     * Another screen posts SubmitSignEvent after a record is submitted; this screen then closes
     * itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SubmitSignEvent event) {
        finish();
    }

    /**
     * 工地改变
     *
     * @param siteBean
     * @param isNear   是否是是附近的工地，不是显示
     */
    private void ChangeStatue(ProjectInfoBean siteBean, boolean isNear) {
        // The new site is stored and shown first, so the site view updates even when the distance
        // check below cannot run.
        this.siteBean = siteBean;
        mViewShowSite.setSite(siteBean, isNear);
        // With no site, or no fix yet, the button turns gray with an error line and is_abnormal is
        // false. Startup goes through this branch when a site is preselected but no location has
        // arrived.
        if (siteBean == null || currentLatLng == null) {
            llSign.setBackgroundResource(R.drawable.shape_site_sign_gray);
            tv_error.setVisibility(View.VISIBLE);
            is_abnormal = false;
            tv_error.setText("异常打卡（附近没有工地）");
            return;
        }

        // A sign radius of 0 means the site has none set, so 500 is used. Example: radius 0,
        // distance 620 → 620 > 500, so orange, is_abnormal false and the error text shows the
        // distance; distance 320 → green, is_abnormal true and the error line hidden.
        int sign_radius = siteBean.getSign_radius();
        if (siteBean.getSign_radius() == 0) {
            sign_radius = 500;
        }

        // Distance from the latest fix to the site's stored latitude and longitude. It is
        // recomputed on every call, so the result reflects the position at the time of selection.
        distance = DistanceUtil.getDistance(currentLatLng, new LatLng(siteBean.getLatitude(), siteBean.getLongitude()));
        if (distance > sign_radius) {
            is_abnormal = false;
            llSign.setBackgroundResource(R.drawable.shape_site_sign_orgen);
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText("异常打卡" + DataUtils.getDistance(distance));
        } else {
            is_abnormal = true;
            llSign.setBackgroundResource(R.drawable.shape_site_sign_green);
            tv_error.setVisibility(View.GONE);
        }
    }

    /**
     * The three extras use the keys that initParams reads back; a missing extra makes the boolean
     * default to false there.
     */
    public static void startActivity(Context context, ProjectInfoBean siteBean, boolean isShowRecord, boolean isOnlyClockIn) {
        Intent intent = new Intent(context, SiteSignActivity.class);
        intent.putExtra("project_info", siteBean);
        intent.putExtra(Constants.IS_SHOW_RECORD, isShowRecord);
        intent.putExtra("isOnlyClockIn", isOnlyClockIn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initParams must run before initHead, which reads isOnlyClockIn and
        // isShowRecord. findViews must run before initMapView, which uses mMapView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_sign);
        initParams();
        initHead();
        findViews();
        initMapView();
        EventBus.getDefault().register(this);
        // The permission and GPS check is posted with a 500 ms delay through the header view, so
        // it runs after the layout is up.
        mHeadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLocationPermission();
            }
        }, 500);
    }

    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        // Without extras, siteBean stays null and both flags stay false, which gives the "安全检查"
        // title and no record button.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            siteBean = (ProjectInfoBean) bundle.getSerializable("project_info");
            isShowRecord = bundle.getBoolean(Constants.IS_SHOW_RECORD);
            isOnlyClockIn = bundle.getBoolean("isOnlyClockIn");
        }
    }

    private void findViews() {
        mViewShowSite = (ShowSelectSiteView) findViewById(R.id.view_show_site);
        ivDown = (ImageView) findViewById(R.id.iv_down);
        llSign = (LinearLayout) findViewById(R.id.ll_sign);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_error = (TextView) findViewById(R.id.tv_error);
        mMapView = (MapView) findViewById(R.id.bmapView);
        llSign.setOnClickListener(this);
        tvTime.setText(DateUtils.getNowTime("HH:mm"));

        // Tapping the site panel opens project selection, passing the shown site's id as a string,
        // or null when no site is shown.
        mViewShowSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewShowSite.getSiteBean() != null) {
                    SelectProjectActivity.startActivity(SiteSignActivity.this, mViewShowSite.getSiteBean().getId() + "", "");
                } else
                    SelectProjectActivity.startActivity(SiteSignActivity.this, null, "");
            }
        });

        // Runs before any fix exists, so a preselected site first shows the gray state. The first
        // location fix calls ChangeStatue again with real coordinates.
        if (siteBean != null)
            ChangeStatue(siteBean, false);

        // Starts the clock refresh; the text set just above covers the first 3 seconds.
        mHandler.postDelayed(runnableTime, TIME);

        // Bottom sheet whose item index maps to an action: 0 opens records for the current site, 1
        // opens records for all sites, 2 ("取消") does nothing. Every choice then dismisses the
        // sheet.
        dialogBottomList = new WJDialogFragmentBottomList();
        List<String> items = new ArrayList<>();
        items.add("当前工地");
        items.add("所有工地");
        items.add("取消");
        dialogBottomList.setConfigItems(items);
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 0:
                        SiteSignRecordActivity.startActivity(SiteSignActivity.this, siteBean, false, false);
                        break;
                    case 1:
                        SiteSignRecordActivity.startActivity(SiteSignActivity.this, null, false, false);
                        break;
                    case 2:

                        break;
                }
                dialogBottomList.dismiss();
            }
        });
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same screen serves two flows: plain clock-in ("工地打卡") and safety check ("安全检查"),
        // chosen by isOnlyClockIn.
        if (isOnlyClockIn) {
            mHeadView.setTitle("工地打卡");
        } else {
            mHeadView.setTitle("安全检查");
        }

        // The record button appears only when isShowRecord is true. It opens clock-in records or
        // check records according to isOnlyClockIn, and passes the siteBean in effect at tap time.
        if (!isShowRecord) {
            mHeadView.setRightText("");
        } else {
            if (isOnlyClockIn) {
                mHeadView.setRightTextNoBg("打卡记录", new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClockInRecordActivity.startActivity(SiteSignActivity.this, siteBean);
                    }
                });
            } else {
                mHeadView.setRightTextNoBg("检查记录", new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        SiteSignRecordActivity.startActivity(SiteSignActivity.this, siteBean, false, false);
                    }
                });
            }
        }
    }

    private ArrayList<FilterItem> initOrderData() {
        ArrayList<FilterItem> dataList = new ArrayList<>();
        dataList.add(new FilterItem("当前工地", siteBean.getId() + "", false));
        dataList.add(new FilterItem("所有工地", "", false));
        return dataList;
    }

    private void showSelectDialog(final TextView view) {
        dialogBottomList.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sign) {
            // With no site shown there is nothing to sign against, so the user is sent to pick a
            // project instead.
            if (mViewShowSite.getSiteBean() == null) {
                SelectProjectActivity.startActivity(this, null, "");
                return;
            }

            String location = "";

            // Three-level choice of location text. The resolved address on screen wins; otherwise
            // a fix with coordinates other than 0, Double.MIN_VALUE or the -180 start value gives
            // "未知地点"; otherwise "未获取到打卡地点".
            if (!TextUtils.isEmpty(tv_location.getText().toString())) {//第一投合法性判断
                location = tv_location.getText().toString();
            } else if (mLatitude != 0.00000 && mLongtitude != 0.00000 && mLatitude != Double.MIN_VALUE && mLongtitude != Double.MIN_VALUE && mLatitude != -180 && mLongtitude != -180) {//第二套数据
                //有坐标但没有地址时给一个不确定的提示
                location = "未知地点";
            } else {
                location = "未获取到打卡地点";
            }

            // Clock-in mode submits right away. Check mode hands the site, location text,
            // is_abnormal flag and raw coordinates to AddSignRecordActivity for the rest of the
            // record.
            if (isOnlyClockIn) {
                submitSignIn(location);
            } else {
                AddSignRecordActivity.startActivity(this, mViewShowSite.getSiteBean(), location, is_abnormal, mLatitude, mLongtitude);
            }
        }
    }

    /**
     * 仅仅是打卡
     *
     * @param location
     */
    private void submitSignIn(final String location) {
        // The loading dialog is closed in both onCompleted and onError, so it goes away on success
        // or failure.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams params = new RequestParams();
        // Reads the id from the siteBean field, which ChangeStatue keeps equal to the site shown
        // in mViewShowSite.
        params.put("project_id", siteBean.getId() + "");
        // The location sent is the text chosen in onClick: the on-screen address, or a fallback
        // label when no address has been resolved.
        params.put("location", location);
        params.put("longitude", mLongtitude + "");
        params.put("latitude", mLatitude + "");
        // The flag goes out inverted as text: is_abnormal true → "0", false → "1".
        params.put("is_abnormal", is_abnormal ? "0" : "1");
        // String concatenation turns a null distance into the text "null" and a value into its
        // decimal string.
        params.put("distance", distance + "");
        if (isOnlyClockIn) {
            params.put("type", "2");
        } else {
            params.put("type", "1");
        }
        // Each request parameter is also copied into eventData, the same key/value pairs sent to
        // the server.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this).submitClockIn(params, new Observer<BaseResponse<SignInResultBean>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(SiteSignActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<SignInResultBean> response) {
                // On success the screen finishes. In clock-in mode it first opens the success
                // screen with the returned record id and the distance. A re-login code forces a
                // trip to login; every other code just shows the server's description.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (isOnlyClockIn) {
                        ClockInSuccessActivity.startActivity(SiteSignActivity.this, mViewShowSite.getSiteBean(), location, is_abnormal, mLatitude, mLongtitude, response.getData().getId(), distance);
                    }
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SiteSignActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }


    private void initMapView() {
        // Zoom controls are hidden and scrolling is disabled, so the view stays centred on the
        // device. A tap anywhere opens the full SiteMapActivity instead.
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.getUiSettings().setScrollGesturesEnabled(false);
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;

        mBaiduMap.setMyLocationEnabled(true);

        // bd09ll coordinates match what the map and DistanceUtil use; a 5 s scan span gives
        // repeated fixes, and setIsNeedAddress fills location.getAddress(), which the listener
        // reads.
        mLocationClient = new LocationClient(this);     //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000 * 5);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        // The listener is created here but registered in onResume and unregistered in onPause, so
        // fixes are only handled while the screen is in the foreground.
        myLocationListener = new MyLocationListener();

        mLocationClient.start();
        // 初始化地理编码搜索模块
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);

        // Marker taps go to onMarkerListener, which reads the site that setMarka stored in the
        // marker's extra bundle.
        mBaiduMap.setOnMarkerClickListener(onMarkerListener);

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                SiteMapActivity.startActivity(SiteSignActivity.this, "site_sign");
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    BaiduMap.OnMarkerClickListener onMarkerListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The "info" entry is the ProjectInfoBean put into the bundle by setMarka; "isNear"
            // falls back to false when the bundle has no such key.
            ProjectInfoBean bean = (ProjectInfoBean) marker.getExtraInfo().get("info");
            Boolean isFirst = marker.getExtraInfo().getBoolean("isNear", false);
            ChangeStatue(bean, isFirst);
            return false;
        }
    };

    OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            }
        }
    };

    /**
     * 移动地图到指定地点并添加标记
     *
     * @param poiInfo
     */
    public void turnBack(PoiInfo poiInfo) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka);
        mBaiduMap.clear();
        LatLng latLng1 = poiInfo.location;
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng1);
        mBaiduMap.animateMapStatus(status);
        OverlayOptions options1 = new MarkerOptions().position(latLng1).icon(bitmap).anchor(0.5f, 0.5f);
        mBaiduMap.addOverlay(options1);
    }

    private void setMarka(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka);
        OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmap);
        mBaiduMap.addOverlay(options);
    }

    // 百度地图相关代码
    @Override
    protected void onDestroy() {
        // Tears down everything onCreate and initMapView started: EventBus, the clock runnable,
        // the location client, the map and the geocoder.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(runnableTime);
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Once mMapView is null, any fix still delivered is dropped by the null check in
        // onReceiveLocation.
        mMapView = null;
        mGeoCoder.destroy();
    }

    @Override
    protected void onResume() {
        // Registration here pairs with the unregister in onPause; the null check covers a client
        // that was never created.
        mMapView.onResume();
        if (mLocationClient != null) {
            mLocationClient.registerLocationListener(myLocationListener);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
        }
        super.onPause();
    }

    @Override
    public String getPageId() {
        return "page_patrol_sign";
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("OnMarker", "onReceiveLocation");
            // A null fix, or a map already destroyed, is ignored so that no view or map call runs
            // without a target.
            if (location == null || mMapView == null) {
                return;
            }
            // Feeds the map's my-location layer with the accuracy radius, heading and position of
            // this fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // These fields are shared with onClick, submitSignIn and ChangeStatue; each fix
            // overwrites them.
            mLatitude = location.getLatitude();
            mLongtitude = location.getLongitude();
            mCurrentCity = location.getCity();
            currentLatLng = new LatLng(mLatitude, mLongtitude);

            //地图视角处理
            MapStatus.Builder builder = new MapStatus.Builder();
            // Recentres the camera on the device at zoom 12 on every fix.
            builder.target(currentLatLng).zoom(12);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));


            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
            // Address text is built from city, district and street, skipping empty parts. Example:
            // city "A", district "B", street "C" → "A B C". When all three are empty, tv_location
            // keeps its previous text.
            String locationString = "";

            if (!TextUtils.isEmpty(location.getAddress().city))
                locationString += (location.getAddress().city + " ");

            if (!TextUtils.isEmpty(location.getAddress().district))
                locationString += (location.getAddress().district + " ");

            if (!TextUtils.isEmpty(location.getAddress().street))
                locationString += (location.getAddress().street);


            if (!TextUtils.isEmpty(locationString))
                tv_location.setText("" + locationString);

            Log.e(TAG, "定位" + location.getAddress().street + location.getAddress().district + location.getAddress().city);

            //保持到本地
            LocationBean locationBean = new LocationBean();
            locationBean.setTime(location.getTime());
            locationBean.setLatitude(String.valueOf(location.getLatitude()));
            locationBean.setLontitude(String.valueOf(location.getLongitude()));
            locationBean.setCity(location.getCity());
            locationBean.setCityCode(location.getCityCode());
            locationBean.setCountry(location.getCountry());
            locationBean.setCountryCode(location.getCountryCode());
            locationBean.setDistrict(location.getDistrict());
            locationBean.setAddr(location.getAddrStr());
            locationBean.setProvince(location.getProvince());
            locationBean.setStreet(location.getStreet());
            LocationSPUtil.saveLocation(SiteSignActivity.this, locationBean);


            // Runs on the first fix, and on the next one after a failed nearby-site load: the
            // preselected site is re-evaluated now that currentLatLng exists, and nearby sites
            // are loaded.
            if (isFirstLoc) { //第一次定位成功之后
                isFirstLoc = false;
                if (siteBean != null)
                    ChangeStatue(siteBean, false);
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(currentLatLng);
                mBaiduMap.animateMapStatus(status);
                // Loads nearby sites for this first position; the coordinates are sent as decimal
                // strings.
                getSiteListData(mLatitude + "", mLongtitude + "");
            }
        }
    }

    /**
     * 获取工地列表
     *
     * @param lat
     * @param lng
     */
    private void getSiteListData(String lat, String lng) {
        // Asks for the first page of up to 24 sites within distance 1500 of the given point.
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page_size", "24");
        params.put("distance", "1500");
        GeneralServiceBiz.getInstance(getApplicationContext()).getProjectMapList(params, new Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The next location fix runs the first-fix block again and repeats this request.
                isFirstLoc = true;
                ToastView.showNetWorkExceptionAutoDissmiss(SiteSignActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectInfoBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // An empty or null list leaves the map and the selection unchanged. A non-OK
                    // code is ignored without a message.
                    if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                        addDrowSite(response.getData().getList());
                        // The first returned site is treated as the nearest: addDrowSite tags it,
                        // and if it is the preselected site, the site view is re-shown with the
                        // near flag set.
                        ProjectInfoBean bean = response.getData().getList().get(0);
                        if (siteBean != null && bean.getId() == siteBean.getId())
                            mViewShowSite.setSite(siteBean, true);
                    }
                }
            }
        });
    }

    /**
     * 添加工地
     *
     * @param list
     */
    private void addDrowSite(List<ProjectInfoBean> list) {
        // Clearing first removes every overlay, earlier markers included, so only the new list is
        // drawn. Index 0 gets the near tag.
        mBaiduMap.clear();
        Log.e("OnMarker", "SiteSignActivity .. addDrowSitemBaiduMap.clear()");
        for (int i = 0; i < list.size(); i++) {
            setMarka(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()), list.get(i), i == 0 ? true : false);
        }
    }

    /**
     * Each marker's bitmap is drawn from an inflated layout with the site name, a status dot and
     * an optional near tag. The site itself rides along in the extra bundle for onMarkerListener.
     */
    private void setMarka(LatLng latLng, ProjectInfoBean bean, boolean isNear) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", bean);
        View view = View.inflate(getApplicationContext(), R.layout.view_map_mark, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvWorkbenchSiteTag = (TextView) view.findViewById(R.id.tv_workbench_site_tag);
        View point_view = view.findViewById(R.id.view_point);
        // Status picks the dot colour: 1 and 10 gray, 20 blue, 30 green, 40 and 90 red. Any other
        // status keeps the layout's default dot.
        switch (bean.getStatus()) {
            case 10:
            case 1:
                point_view.setBackgroundResource(R.drawable.shape_gray_dot);
                break;
            case 20:
                point_view.setBackgroundResource(R.drawable.shape_blue_dot);
                break;
            case 30:
                point_view.setBackgroundResource(R.drawable.shape_green_dot);
                break;
            case 40:
            case 90:
                point_view.setBackgroundResource(R.drawable.shape_red_dot);
                break;
        }

        tvName.setText(bean.getName());
        if (isNear)
            tvWorkbenchSiteTag.setVisibility(View.VISIBLE);
        // The view is snapshotted into a bitmap, so later changes to it do not reach the marker.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        OverlayOptions options = new MarkerOptions().position(latLng).extraInfo(bundle).icon(bitmap);
        mBaiduMap.addOverlay(options);
    }

    Runnable runnableTime = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself on every run, which gives a 3 s repeating clock; onDestroy's
            // removeCallbacks ends the loop.
            try {
                tvTime.setText(DateUtils.getNowTime("HH:mm"));
                mHandler.postDelayed(this, TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 申请定位权限
     */
    private void checkLocationPermission() {
        // Both fine and coarse permission must be held before the GPS check. On devices below API
        // 23 with either missing, nothing further happens.
        if (ActivityUtil.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityUtil.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showGPSCHeck();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    Constants.REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.REQUEST_LOCATION_PERMISSION:
                // Succeeds only when exactly two results come back and both are granted. Any
                // denial shows the same explanatory toast.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showGPSCHeck();
                } else {
                    ToastView.showAutoDismiss(SiteSignActivity.this, "打卡功能需要您开启定位权限，\n请同意开启后再试");
                }
                break;
            default:
                ToastView.showAutoDismiss(SiteSignActivity.this, "打卡功能需要您开启定位权限，\n请同意开启后再试");
        }
    }

    private void showGPSCHeck() {
        // i stays 0 below API 19 or when the setting is missing, and 0 is also
        // Settings.Secure.LOCATION_MODE_OFF. In all three cases the GPS dialog is shown.
        int i = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                i = android.provider.Settings.Secure.getInt(getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (i == 0) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("请开启GPS定位以提高定位精确度")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();

            // The dialog cannot be dismissed by tapping outside or pressing back, so the user must
            // choose "确定" to open location settings, or "取消".
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

        }

    }

}
