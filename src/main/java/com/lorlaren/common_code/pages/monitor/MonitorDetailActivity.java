/*
 * Shows one camera device's live view in an X5 WebView, lets the user pan it with a direction
 * control, and links it to a site or unlinks it. startActivity passes the camera id as an extra.
 * onCreate reads that id, builds the header and views, sets up the WebView and calls fetchData.
 * Each successful fetch stores monitorInfo, which sets the title, serial, pan control and site
 * row, and through initButton the bind buttons. The pan, unbind and relink requests all read
 * monitorInfo, so they depend on an earlier successful fetch. Binding changes fetch the data again
 * and post OnMonitorEvent, and a site picked on the selection page comes back through EventBus as
 * a SiteSelectEvent.
 */
package com.lorlaren.common_code.pages.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.MonitorInfo;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.OnMonitorEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SelectPlanApplyActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.ControlCircleView;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 监控详情页
 * 监控绑定 解绑 云台控制
 */

public class MonitorDetailActivity extends AppBaseActivity {

    private HeadView headView;  //Headview
    @Override
    public String getPageId() {
        return "page_monitor_detail";
    }

    private WebView webView;
    private MonitorInfo monitorInfo;
    private int monitorId;  //监控球Id
    /**
     * Request parameters reused by every fetchData call. The pan, mirror and bind requests each
     * build their own RequestParams instead.
     */
    private RequestParams params;

    private View llMonitorDetailEmpty;
    private RelativeLayout rlWebview;
    private WJSingleRowView wjsrvMonitorSite;
    private WJBlueButton wjbbAddBtn;  //关联工地 更换工地等按钮
    private View rlMonitorControlPanel;
    private View vMonitorDetailShadow;
    private TextView tvMonitorDetailSn;
    private View tvMonitorDetailRefreshBtn;
    private ControlCircleView circleView;
    /**
     * Id of the site picked on the selection page, held as a string. Only eventSelectSite sets it.
     */
    private String site_id;  //工地ID

    /**
     * The camera id travels as the int extra "monitorId". initParams reads it back with 0 as the
     * default when the extra is missing.
     */
    public static void startActivity(Context context, int monitorId) {
        Intent starter = new Intent(context, MonitorDetailActivity.class);
        starter.putExtra("monitorId", monitorId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets eventSelectSite receive SiteSelectEvent while this page exists. It pairs with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_web_view_x5);
        // initParams must run before initViews, because initViews ends by calling fetchData, which
        // reads params and monitorId. If the extra was missing, monitorId stays 0 and that 0 is
        // sent as the id.
        initParams();
        initHeadView();
        initViews();
    }


    private void initParams() {
        params = new RequestParams();
        monitorId = getIntent().getIntExtra("monitorId",0);
    }

    //Headview初始化
    private void initHeadView() {
        headView = findViewById(R.id.head_view);
        headView.setTitle("视频");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        wjsrvMonitorSite = findViewById(R.id.wjsrv_monitor_site);
        webView = findViewById(R.id.web_view);  //使用X5内核 播放监控直播
        wjbbAddBtn = findViewById(R.id.wjbb_add_btn);  //关联工地--更换工地
        rlWebview = findViewById(R.id.rl_webview);
        rlMonitorControlPanel = findViewById(R.id.rl_monitor_control_panel);
        vMonitorDetailShadow = findViewById(R.id.v_monitor_detail_shadow);  //关联工地布局阴影
        llMonitorDetailEmpty = findViewById(R.id.ll_monitor_detail_empty); //直播数据为空时 提示页显示
        tvMonitorDetailRefreshBtn = findViewById(R.id.tv_monitor_detail_refresh_btn); //刷新按钮 重新请求数据
        // The player container, the WebView and the empty panel all get a height of 0.56 times the
        // screen width. For a 1080 px wide screen that is 1080 * 0.56 = 604.8, which the int cast
        // cuts to 604. The layout params objects are changed in place during onCreate, before the
        // views are first laid out.
        int width = AppUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlWebview.getLayoutParams();
        layoutParams.height = (int) (width*.56d); //根据屏幕宽度自适应长宽 16：9
        RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewParams.height = (int) (width*.56d); //根据屏幕宽度自适应长宽 16：9
        RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) llMonitorDetailEmpty.getLayoutParams();
        emptyParams.height = (int) (width*.56d); //根据屏幕宽度自适应长宽 16：9
        circleView = findViewById(R.id.control_circle); //方向盘控制view
        // The control stays hidden until a fetch confirms the device is online and has a live URL.
        circleView.setVisibility(View.INVISIBLE);  //默认隐藏方向盘
        tvMonitorDetailSn = findViewById(R.id.tv_monitor_detail_sn);
        // initWebView runs before fetchData so the settings are in place before onNext can load a
        // live URL.
        initWebView(); //初始化webView
        fetchData(); //获取数据
        tvMonitorDetailRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh sends the request again. initButton here reads the monitorInfo left by
                // the previous response, and the new response calls initButton once more when it
                // arrives.
                fetchData(); //刷新按钮 单次获取数据
                initButton(); //刷新上方按钮UI
            }
        });

        // The sector reported by getPressDirection is mapped to the server's direction code: 1 to
        // 2 (up), 2 to 0 (down), 3 to 3 (right) and 4 to 1 (left). For example, pressing sector 4
        // sends a start with direction 1, and lifting sends a stop with 1. Any other sector value
        // matches no case, so no request is sent.
        circleView.setOnPressListener(new ControlCircleView.OnPressListener() {
            @Override
            public void onDown() {
                Log.e(TAG, "onDown: " );
                switch (circleView.getPressDirection()){
                    case 1:
                        putProjectCameraStart(2); //向上
                        break;
                    case 2:
                        putProjectCameraStart(0); //向下
                        break;
                    case 3:
                        putProjectCameraStart(3); //向右
                        break;
                    case 4:
                        putProjectCameraStart(1); //向左
                        break;
                }
            }

            @Override
            public void onUP() {
                Log.e(TAG, "onUP: "+circleView.getPressDirection());
                switch (circleView.getPressDirection()){
                    case 1:
                        putProjectCameraStop(2); //向上停止
                        break;
                    case 2:
                        putProjectCameraStop(0); //向下停止
                        break;
                    case 3:
                        putProjectCameraStop(3); //向右停止
                        break;
                    case 4:
                        putProjectCameraStop(1); //向左停止
                        break;
                }
            }
        });
    }

    //云台方向控制方向盘 按下开始 抬起停止
    class MonitorToucher implements View.OnTouchListener{
        /**
         * Uses the same sector-to-direction mapping as the press listener. ACTION_DOWN starts a
         * move and ACTION_UP stops it, and both return true so the event is consumed. Every other
         * action returns false and is passed on.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                switch (circleView.getPressDirection()){
                    case 1:
                        putProjectCameraStart(2); //向上
                        break;
                    case 2:
                        putProjectCameraStart(0); //向下
                        break;
                    case 3:
                        putProjectCameraStart(3); //向右
                        break;
                    case 4:
                        putProjectCameraStart(1); //向左
                        break;
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP){
                switch (circleView.getPressDirection()){
                    case 1:
                        putProjectCameraStop(2); //向上停止
                        break;
                    case 2:
                        putProjectCameraStop(0); //向下停止
                        break;
                    case 3:
                        putProjectCameraStop(3); //向右停止
                        break;
                    case 4:
                        putProjectCameraStop(1); //向左停止
                        break;
                }
                return true;
            }
            return false;
        }
    }



    /**
     * Sets up the X5 WebView that plays the device's live H5 page. It turns on JavaScript and
     * wide-viewport fitting, allows pinch zoom without the on-screen zoom buttons, and sets the
     * font and encoding defaults.
     */
    private void initWebView() {
        // 获得webView的设置
        WebSettings webSettings = webView.getSettings();

        // 设置与 Js 交互的权限
        webSettings.setJavaScriptEnabled(true);

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Together with wide viewport, this starts the page zoomed out to fit the view's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 是否支持缩放
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件。
        // 若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);

        // 文本缩放百分比
        webSettings.setTextZoom(2);
        //渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setStandardFontFamily("");//设置 WebView 的字体，默认字体为 "sans-serif"
        webSettings.setDefaultFontSize(20);//设置 WebView 字体的大小，默认大小为 16
        webSettings.setMinimumFontSize(12);//设置 WebView 支持的最小字体大小，默认为 8
        // 缓存相关
        webSettings.setCacheMode(1);

        // 设置可访问文件
        webSettings.setAllowFileAccess(true);
        // 设置支持多窗口。如果设为true，主程序要实现 onCreateWindow(WebView, boolean, boolean, Message)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置自动加载图片，默认true
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式，默认 UTF-8
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置地理位置
        webSettings.setGeolocationEnabled(true);
        // Sends a desktop Firefox user agent, so the server receives that browser identity instead
        // of the WebView's default one.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:50.0) Gecko/20100101 Firefox/50.0");

        // 禁用文件权限
        webSettings.setAllowFileAccess(false);
        // setAllowFileAccess(true) was called above, and the later call just before this line sets
        // it to false, so false is what holds. These two lines also stop scripts in file URLs from
        // reading other files or any origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Consumes ACTION_MOVE so drags do not scroll or pan the page. Returning false for every
        // other action still lets taps reach the web content.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
    }

    //获取页面展示信息
    public void fetchData() {
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whichever
        // way the request ends.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        // The same params instance is reused across calls, and the id is put again on each one.
        params.put("id",String.valueOf(monitorId));
        GeneralServiceBiz.getInstance(this).getProjectCameraInfo(params, new Observer<BaseResponse<MonitorInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the empty panel in place of the player. Its refresh
                // button is how the user retries.
                ProgressDialogUtil.dismissLoadingDialog();
                webView.setVisibility(View.INVISIBLE);
                llMonitorDetailEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(BaseResponse<MonitorInfo> baseResponse) {
                // Response codes fall into three branches. OK updates the page. The relogin code
                // shows the message and sends the user to the login page. Any other code only
                // shows the description as a toast.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Stored here because initButton, the pan commands, the bind actions and
                    // eventSelectSite all read it after this point.
                    monitorInfo = baseResponse.getData();
                    if (TextUtils.isEmpty(monitorInfo.getDevice_h5_url())){ //直播地址为空时 显示提示页
                        webView.setVisibility(View.INVISIBLE);
                        llMonitorDetailEmpty.setVisibility(View.VISIBLE);
                    }else {
                        webView.setVisibility(View.VISIBLE);
                        llMonitorDetailEmpty.setVisibility(View.GONE);
                        webView.loadUrl(monitorInfo.getDevice_h5_url());
                    }
                    headView.setTitle(monitorInfo.getDevice_name());
                    tvMonitorDetailSn.setText("序列号："+monitorInfo.getDevice_serial());
                    // The pan control appears only when is_online equals 1 and a live URL exists.
                    // An online device with an empty URL, or an offline one with a URL, keeps it
                    // hidden.
                    if (monitorInfo.getIs_online() == 1&& !TextUtils.isEmpty(monitorInfo.getDevice_h5_url())){
                        circleView.setVisibility(View.VISIBLE); //设备在线 有直播地址时显示方向盘
                    }else {
                        circleView.setVisibility(View.INVISIBLE); //无直播时隐藏方向盘
                    }
                    //页面按钮展示
                    initButton();
                    // With no linked site name, the site row is removed and the shadow is shown.
                    // Otherwise the row shows the name and opens the site page when tapped.
                    if (TextUtils.isEmpty(monitorInfo.getItem_name())) {
                        wjsrvMonitorSite.setVisibility(View.GONE);
                        vMonitorDetailShadow.setVisibility(View.VISIBLE);
                    } else {
                        wjsrvMonitorSite.setVisibility(View.VISIBLE);
                        wjsrvMonitorSite.setLeftText(monitorInfo.getItem_name());
                        wjsrvMonitorSite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click checks that the camera's own id is positive, but the
                                // page it opens receives the item_id of the linked site.
                                if (monitorInfo!= null&&monitorInfo.getId() > 0){
                                    SiteDetailActivity.startActivity(MonitorDetailActivity.this,monitorInfo.getItem_id());
                                }
                            }
                        });
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(MonitorDetailActivity.this);
                } else {
                    ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                }
            }
        });

    }

    /**
     * Asks PagePermButton for the buttons granted on page app_page_project_camera, then sets up
     * the single WJBlueButton from two permission flags and from whether a site is linked. With a
     * site linked, it shows unbind only, change only, or both side by side. With neither flag,
     * none of those blocks runs and the button keeps its earlier state. buttonFailed does nothing,
     * so a failed lookup also leaves the button as it was.
     */
    private void initButton() {
        new PagePermButton(this,"app_page_project_camera", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                boolean showRelationBtn = false; //关联工地
                boolean showUnrelationBtn = false; //解绑工地
                // Identifiers other than the two cases below are ignored. A repeated identifier
                // just sets the same flag again.
                for (PageButtonBean.ButtonListBean bean : list) {
                    switch (bean.getIdentifier()) {
                        case "app_btn_project_relation_camera":
                                showRelationBtn = true;
                            break;
                        case "app_btn_project_unrelation_camera":
                                showUnrelationBtn = true;
                            break;
                    }
                }
                // If there is no linked site and no relation permission, the button is hidden,
                // and the shadow keeps whatever visibility it already had.
                if (TextUtils.isEmpty(monitorInfo.getItem_name())){ //未关联工地
                    if (showRelationBtn){
                        wjbbAddBtn.setVisibility(View.VISIBLE);
                        vMonitorDetailShadow.setVisibility(View.VISIBLE);
                        // In every branch that shows the button, clearButton is called before the
                        // new text and listener are applied.
                        wjbbAddBtn.clearButton();
                        wjbbAddBtn.setText("关联工地");
                        wjbbAddBtn.setOnClickListener(new View.OnClickListener() { //此处启动 选择工地页面
                            @Override
                            public void onClick(View v) {
                                // Opens the site picker directly, with no confirm dialog. The
                                // chosen site returns through SiteSelectEvent and eventSelectSite.
                                SelectPlanApplyActivity.startActivity(MonitorDetailActivity.this, Constants.MONITOR_PAGE_TYPE);
                            }
                        });
                    }else {
                        wjbbAddBtn.setVisibility(View.GONE);
                    }
                }else { //关联工地
                    // This block and the next need opposite flags, so at most one of them runs.
                    // Unbind permission alone puts the unbind action on the left text. Relate
                    // permission alone puts the change action there.
                    if (showUnrelationBtn&&!showRelationBtn){//解绑工地
                        wjbbAddBtn.setVisibility(View.VISIBLE);
                        vMonitorDetailShadow.setVisibility(View.VISIBLE);
                        wjbbAddBtn.clearButton();
                        wjbbAddBtn.setLeftText("解绑工地");
                        wjbbAddBtn.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unBindProject(monitorInfo.getId(),monitorInfo.getItem_id());
                            }
                        });
                    }
                    if (showRelationBtn&&!showUnrelationBtn){//更换工地
                        wjbbAddBtn.setVisibility(View.VISIBLE);
                        vMonitorDetailShadow.setVisibility(View.VISIBLE);
                        wjbbAddBtn.clearButton();
                        wjbbAddBtn.setLeftText("更换工地");
                        wjbbAddBtn.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeProject();
                            }
                        });
                    }
                    // With both permissions, weights of 50 and 50 split the button in half. The
                    // left side changes the site and the right side unbinds it. The right text
                    // view gets the blue outline background and the primary color before
                    // clearButton and the new texts are applied.
                    if (showRelationBtn&&showUnrelationBtn){ //二者均存在 50:50 展示
                        if (!TextUtils.isEmpty(monitorInfo.getItem_name())){
                            wjbbAddBtn.setVisibility(View.VISIBLE);
                            vMonitorDetailShadow.setVisibility(View.VISIBLE);
                            wjbbAddBtn.setWeight(50,50);
                            wjbbAddBtn.getText().setBackgroundResource(R.drawable.selector_blue_stroke_btn);
                            wjbbAddBtn.getText().setTextColor(getResources().getColor(R.color.colorPrimary));
                            wjbbAddBtn.clearButton();
                            wjbbAddBtn.setLeftText("更换工地");
                            wjbbAddBtn.setText("解绑工地");
                            wjbbAddBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unBindProject(monitorInfo.getId(),monitorInfo.getItem_id());
                                }
                            });
                            wjbbAddBtn.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    changeProject();
                                }
                            });
                        }
                    }



                }
            }

            @Override
            public void buttonFailed(String msg) {
            }
        });
    }

    //控制云台方向
    private void putProjectCameraStart(int direction){ // 0：向下、1：向左、2：向上、3：向右
        // A fresh parameter set is built on each call, unlike fetchData, so each start request
        // carries its own values. Speed is always sent as "1".
        RequestParams params = new RequestParams();
        params.put("device_serial",monitorInfo.getDevice_serial()); //设备序列号
        params.put("direction",String.valueOf(direction)); // 0：向下、1：向左、2：向上、3：向右
        params.put("speed", "1");  //速度 默认1

        // Only a non-OK response code is shown to the user. The relogin code shows a toast and
        // then forces the login page, and other codes only show the description. Network errors
        // and completion trigger nothing.
        GeneralServiceBiz.getInstance(this).putProjectCameraStart(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!Constants.RESPONSE_OK.equals(baseResponse.getCode())){
                    if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                        LoginActivity.startActivityForceExit(MonitorDetailActivity.this);
                    } else {
                        ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                    }
                }
            }
        });
    }

    //停止控制云台方向
    private void putProjectCameraStop(int direction){ // 0：向下、1：向左、2：向上、3：向右
        // Stop sends the device serial and the direction but no speed field.
        RequestParams params = new RequestParams();
        params.put("device_serial",monitorInfo.getDevice_serial()); //设备序列号
        params.put("direction",String.valueOf(direction)); // 0：向下、1：向左、2：向上、3：向右

        GeneralServiceBiz.getInstance(this).putProjectCameraStop(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!Constants.RESPONSE_OK.equals(baseResponse.getCode())){
                    if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                        LoginActivity.startActivityForceExit(MonitorDetailActivity.this);
                    } else {
                        ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                    }
                }
            }
        });
    }

    //云台镜像控制
    private void putProjectCameraMirror(int command){ // 0：左右镜像、1：上下镜像、2：180旋转、3：无所谓

        RequestParams params = new RequestParams();
        // The channel number is always "1". The serial comes from monitorInfo, so a successful
        // fetch must come first.
        params.put("channel_no","1"); // 通道号
        params.put("device_serial",monitorInfo.getDevice_serial()); //设备序列号
        params.put("command",String.valueOf(command)); // 0：左右镜像、1：上下镜像、2：180旋转、3：无所谓

        GeneralServiceBiz.getInstance(this).putProjectCameraMirror(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!Constants.RESPONSE_OK.equals(baseResponse.getCode())){
                    if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                        ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                        LoginActivity.startActivityForceExit(MonitorDetailActivity.this);
                    } else {
                        ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                    }
                }
            }
        });
    }


    //更换工地
    private void changeProject(){
        // Asks for confirmation first. Only the right button opens the site picker, and the left
        // button's callback does nothing.
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent("确认更换工地吗？")
                .setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                .setRightBtnStr("更换")
                .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                .showAlertDialog(MonitorDetailActivity.this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onRightButtonClickListener() {
                        SelectPlanApplyActivity.startActivity(MonitorDetailActivity.this,Constants.MONITOR_PAGE_TYPE);//选择工地页
                    }

                    @Override
                    public void onLeftButtonClickListener() {
                    }
                });
    }

    //解绑工地
    private void unBindProject(int id,String item_id){
        // The id and item_id passed in here are captured when the dialog is built. On confirm they
        // go unchanged to fetchProjectUnrelationCamera.
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent("确认解绑工地吗？")
                .setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                .setRightBtnStr("解绑")
                .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                .showAlertDialog(MonitorDetailActivity.this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onRightButtonClickListener() {
                        fetchProjectUnrelationCamera(id,item_id);
                    }

                    @Override
                    public void onLeftButtonClickListener() {
                    }
                });
    }

    private void fetchProjectUnrelationCamera(int id,String projectId) {
        // On OK the page is fetched again so the buttons and site row show the unbound state.
        // OnMonitorEvent is then posted to EventBus subscribers.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        RequestParams params = new RequestParams();
        params.put("id",String.valueOf(id));
        params.put("project_id",projectId);
        GeneralServiceBiz.getInstance(this).fetchProjectUnrelationCamera(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                  fetchData(); //重新获取数据
                  EventBus.getDefault().post(new OnMonitorEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(MonitorDetailActivity.this);
                } else {
                    ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Sends the camera id and the chosen site id to the relate call. On OK it fetches the page
     * again and posts OnMonitorEvent, the same as after unbinding. Other codes follow the usual
     * relogin or toast handling.
     */
    private void fetchProjectRelationCamera(int id,String projectId) {
        RequestParams params = new RequestParams();
        params.put("id",String.valueOf(id));
        params.put("project_id",projectId);
        GeneralServiceBiz.getInstance(this).fetchProjectRelationCamera(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                  fetchData();  //重新获取数据
                   EventBus.getDefault().post(new OnMonitorEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(MonitorDetailActivity.this);
                } else {
                    ToastView.showAutoDismiss(MonitorDetailActivity.this, baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so it can start requests and touch views
     * directly. The camera it binds is the monitorInfo from the last successful fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null) {
            site_id = event.getSiteBean().getId()+"";
            if (!TextUtils.isEmpty(site_id)){
                fetchProjectRelationCamera(monitorInfo.getId(),site_id);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops site selections from reaching this page after it is gone. The X5
        // WebView is also destroyed to free its resources, and the null check covers a WebView
        // that was never assigned.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null){
            webView.destroy();
        }
    }
}
