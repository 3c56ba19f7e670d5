/*
 * Sets up process-wide services when the app starts, and tracks how many activities are visible.
 * onCreate first sets up routing and Glide and stores the singleton and context statics. It then
 * starts maps, logging and analytics, and registers itself for activity lifecycle callbacks. Old
 * login cleanup, the X5 web core and the startup requests run only in processes whose name does
 * not end in ":channel" or ":remote". The two requests in initApp save app info, set the analytics
 * base URL, and store the user and chat host. A count of started activities drives the analytics
 * start and end events and isForeground.
 */
package com.lorlaren.common_code;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.request.target.ViewTarget;
import com.raltetor.base.common.baiduMap.LocationService;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.ChannelUtil;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.AnalyzelibConfiguration;
import com.lorlaren.analyticslib.GenerateAnalyzeData;
import com.lorlaren.common_code.bean.AppInfo;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.im.lib.chat.Const;
import com.tencent.smtt.sdk.QbSdk;

import rx.Observer;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

  public LocationService locationService;
  /**
   * Set in onCreate, so getInstance returns null before the application is created.
   */
  public static BaseApplication instance;
  public static Context applicationContext;

  public static BaseApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ARouter.init(this);
    // Glide keeps its request on each view under this id, which leaves the view's plain tag free
    // for other code.
    ViewTarget.setTagId(R.id.glide_tag);
    // These statics are set before the rest of initialization runs, so later steps and other
    // components can reach them.
    applicationContext = this;
    instance = this;
    MultiDex.install(this);
    locationService = new LocationService(getApplicationContext());
    SDKInitializer.initialize(this);
    SDKInitializer.setCoordType(CoordType.BD09LL);
    JLog.init(this);
    // Runs before lifecycle callbacks are registered, so the analytics agent is configured before
    // the first onActivityStarted calls onAppStart.
    initAnalyze();
    registerActivityLifecycleCallbacks(this);

    // channel和remote进程无需做其他初始化
    if (!AppUtils.getCurrentProcessName(this).endsWith(":channel")
        && !AppUtils.getCurrentProcessName(this).endsWith(":remote")) {
      LoginUtil.deleteOldLoginData(this);

      initX5Web();
      initApp();
    }
    AndroidAudioConverter.load(this, new ILoadCallback() {
      @Override public void onSuccess() {
      }

      @Override public void onFailure(Exception error) {
      }
    });
  }

  private void initAnalyze() {
    AnalyzelibConfiguration configuration =
        new AnalyzelibConfiguration.Builder(this).channel(ChannelUtil.getChannel(this))
            .app_id(RunTimeConstant.APP_ID_4_ANALYZE)
            .debugEnable(false)
            .build();
    AnalyzeAgent.getInstance().init(configuration, new GenerateAnalyzeData.OnSendEventDataListenr() {
      // The analytics library calls this to get the user id. It reads the stored id on every call,
      // so the result follows later logins.
      @Override public String getUserId() {
        return LoginUtil.getUserId(getApplicationContext());
      }
    });
  }

  private void initX5Web() {
    //x5内核初始化接口
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

      @Override
      public void onViewInitFinished(boolean arg0) {
      }

      @Override
      public void onCoreInitFinished() {
      }
    };

    // Allows the X5 core to download over mobile data, not only Wi-Fi. It is set before
    // initX5Environment starts.
    QbSdk.setDownloadWithoutWifi(true);
    QbSdk.initX5Environment(getApplicationContext(), cb);
  }

  private void initApp() {
    GeneralServiceBiz.getInstance(this).fetchAppInfo(new Observer<BaseResponse<AppInfo>>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
        JLog.e("fetchAppinfo", e.toString());
      }

      @Override public void onNext(BaseResponse<AppInfo> appinfoResponse) {
        // App info is saved only when the code equals Constants.RESPONSE_OK. Errors are only
        // logged.
        if (Constants.RESPONSE_OK.equals(appinfoResponse.getCode())) {
          AppInfoSPUtil.saveAppInfo(getApplicationContext(), appinfoResponse.getData());
          AnalyzeAgent.getInstance().setBaseUrl(appinfoResponse.getData().getJa_url());
        }
      }
    });

    UserLoginBiz.getInstance(getApplicationContext())
        .getUserInfo(new RequestParams(), new Observer<BaseResponse<User>>() {
          @Override public void onCompleted() {
            // The loading dialog is dismissed only on completion; onError leaves it as it is.
            ProgressDialogUtil.dismissLoadingDialog();
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onNext(BaseResponse<User> userBaseResponse) {
            if (Constants.RESPONSE_OK.equals(userBaseResponse.getCode())) {
              try {
                if (!TextUtils.isEmpty(userBaseResponse.getData().getIm_host())) {
                  // im_host 格式为 host:port
                  String[] imInfo = userBaseResponse.getData().getIm_host().split("[:]", 1000);
                  Const.HOST = imInfo[0];
                  Const.TCP_PORT = Integer.parseInt(imInfo[1]);
                }
              } catch (Exception e) {
              }
              // User info is saved even when parsing im_host failed.
              LoginUtil.saveUserInfo(getApplicationContext(), userBaseResponse.getData());
            }
          }
        });
  }

  @Override protected void attachBaseContext(Context base) {
    // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  /**
   * Number of activities started but not yet stopped. It is shared by the start and stop callbacks
   * and by isForeground.
   */
  private int count = 0;

  @Override public void onActivityStarted(Activity activity) {
    // Only the step from zero to one counts as an app start. When A opens B, B starts (count 2)
    // before A stops (count 1), so no start or end event fires.
    if (count == 0) AnalyzeAgent.getInstance().onAppStart();
    count++;
  }

  public boolean isForeground() {
    // True while at least one activity is between onStart and onStop.
    return count > 0;
  }

  @Override public void onActivityResumed(Activity activity) {

  }

  @Override public void onActivityPaused(Activity activity) {

  }

  @Override public void onActivityStopped(Activity activity) {
    count--;
    // Reaching zero means no activity is started, and this is reported as the app's end.
    if (count == 0) AnalyzeAgent.getInstance().onAppEnd();
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override public void onActivityDestroyed(Activity activity) {

  }
}
