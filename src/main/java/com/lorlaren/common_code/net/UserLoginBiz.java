/*
 * Wraps each account endpoint of UserLoginApi as a method that builds the call's observable and
 * hands it, with the caller's observer, to the shared subscribe helper. One instance is kept per
 * Retrofit object: getInstance rebuilds it, and with it the api proxy, whenever ApiClient returns
 * a different Retrofit. Every call writes its Subscription into the inherited subscription field,
 * so that field holds only the latest call. The no-argument device binding builds its own
 * parameters from the saved company and ignores every outcome of the request.
 */
package com.lorlaren.common_code.net;

import android.content.Context;

import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.LoginResultBean;
import com.lorlaren.common_code.bean.UpyunPhotoBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The account calls of {@link UserLoginApi}: each runs on the io scheduler and hands the answer to
 * the caller's observer on the main thread.
 */
public class UserLoginBiz extends BaseBiz {
    private static UserLoginBiz instance;
    private final Retrofit retrofit;
    private final UserLoginApi loginApi;

    private UserLoginBiz(Context context, Retrofit retrofit) {
        super(context);
        this.retrofit = retrofit;
        this.loginApi = retrofit.create(UserLoginApi.class);
    }

    public static synchronized UserLoginBiz getInstance(Context context) {
        Retrofit retrofit = ApiClient.getRetrofit();
        // The Retrofit is compared by identity, not equals. While ApiClient keeps returning the
        // same object, the old instance is reused and the context passed to this later call is
        // ignored.
        if (instance == null || instance.retrofit != retrofit) {
            instance = new UserLoginBiz(context, retrofit);
        }
        return instance;
    }

    private <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        // This overwrites the field on each call, so an earlier request's Subscription is no
        // longer reachable through it once another call starts.
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void doLoginWithPwd(RequestParams params, Observer<BaseResponse<LoginResultBean>> observer) {
        subscribe(loginApi.doLoginWithPwd(params), observer);
    }

    public void doLoginWithCode(RequestParams params, Observer<BaseResponse<LoginResultBean>> observer) {
        subscribe(loginApi.doLoginWithCode(params), observer);
    }

    public void doLoginWithQuick(RequestParams params, Observer<BaseResponse<LoginResultBean>> observer) {
        subscribe(loginApi.doLoginWithQuick(params), observer);
    }

    public void getUcCode(RequestParams params, Observer<BaseResponse> observer) {
        subscribe(loginApi.getUcCode(params), observer);
    }

    public void doUpdateDeviceUUid(RequestParams params, Observer<BaseResponse> observer) {
        subscribe(loginApi.doUpdateDeviceUUid(params), observer);
    }

    /** Binds this device to the user of the saved company; the answer is not needed. */
    public void doUpdateDeviceUUid() {
        CompanyInfo company = LoginUtil.getCompanyInfo(context);
        // With no saved company, no request is sent and nothing is reported to anyone.
        if (company == null) return;
        RequestParams params = new RequestParams();
        params.put("app_uuid", RunTimeConstant.DEVICE_ANDROIDID);
        params.put("bus_id", company.getBus_id());
        params.put("bus_user_id", company.getBus_user_id());
        // The observer's methods are all empty because subscribe needs an observer, so a failed
        // binding is silently dropped.
        doUpdateDeviceUUid(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse response) {
            }
        });
    }

    public void getUserInfo(RequestParams params, Observer<BaseResponse<User>> observer) {
        subscribe(loginApi.getUserInfo(params), observer);
    }

    public void submitUserUi(RequestParams params, Observer<BaseResponse> observer) {
        subscribe(loginApi.submitUserUi(params), observer);
    }

    public void userLogout(Observer<BaseResponse> observer) {
        // Logout sends an empty form, with no fields of its own.
        subscribe(loginApi.userLogout(new RequestParams()), observer);
    }

    /**
     * This takes a plain Map rather than RequestParams, matching the api method it calls.
     */
    public void getTelCode(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(loginApi.getTelCode(params), observer);
    }

    public void doFindPwd(RequestParams params, Observer<BaseResponse> observer) {
        subscribe(loginApi.doFindPwd(params), observer);
    }

    public void doResetPwd(RequestParams params, Observer<BaseResponse> observer) {
        subscribe(loginApi.doResetPwd(params), observer);
    }

    /** Uploads the file at {@code path} to {@code bucket}, with the fields of {@code map}. */
    public void uploadImg(RequestParams map, String path, String bucket, Observer<UpyunPhotoBean> observer) {
        Map<String, RequestBody> parts = new HashMap<>();
        // Each field becomes a text/plain part named by its key. For example, a "policy" entry
        // becomes a part called "policy" holding its string value.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue()));
        }
        // The path is not checked here. The file body is read only when the request is written on
        // the io thread, so a missing file fails during the call.
        File file = new File(path);
        // The file always goes in a part named "file", typed application/octet-stream and carrying
        // the file's own name, e.g. "a.jpg" for "/sdcard/a.jpg".
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        subscribe(loginApi.uploadImg(bucket, parts, filePart), observer);
    }
}
