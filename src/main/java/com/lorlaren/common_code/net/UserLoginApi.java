package com.lorlaren.common_code.net;

import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.LoginResultBean;
import com.lorlaren.common_code.bean.UpyunPhotoBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.utils.Constants;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/** The backend's account calls: login, codes, device, user info, logout and passwords. */
public interface UserLoginApi {

    /** Login with user name and password. */
    @FormUrlEncoded
    @POST(Constants.PATH.LOGIN_WITH_PWD)
    Observable<BaseResponse<LoginResultBean>> doLoginWithPwd(@FieldMap RequestParams params);

    /** Login with phone and SMS code. */
    @FormUrlEncoded
    @POST(Constants.PATH.LOGIN_WITH_CODE)
    Observable<BaseResponse<LoginResultBean>> doLoginWithCode(@FieldMap RequestParams params);

    /** Login with the token of the one-click sign-in service. */
    @FormUrlEncoded
    @POST(Constants.PATH.LOGIN_WITH_QUICK)
    Observable<BaseResponse<LoginResultBean>> doLoginWithQuick(@FieldMap RequestParams params);

    /** Sends the SMS code of a login. */
    @FormUrlEncoded
    @POST(Constants.PATH.UC_VERIFY_CODE_SMS)
    Observable<BaseResponse> getUcCode(@FieldMap RequestParams params);

    /** Binds the device (app_uuid) to the user of a company. */
    @FormUrlEncoded
    @POST(Constants.PATH.UC_SET_APP_UUID)
    Observable<BaseResponse> doUpdateDeviceUUid(@FieldMap RequestParams params);

    @GET(Constants.PATH.USER_INFO)
    Observable<BaseResponse<User>> getUserInfo(@QueryMap RequestParams params);

    /** Saves the user's choice of the simple UI. */
    @FormUrlEncoded
    @POST(Constants.PATH.USER_UPDATE_UI)
    Observable<BaseResponse> submitUserUi(@FieldMap RequestParams params);

    @FormUrlEncoded
    @POST(Constants.PATH.LOGOUT)
    Observable<BaseResponse> userLogout(@FieldMap RequestParams params);

    /** Sends the SMS code of a registration or a password reset. */
    @FormUrlEncoded
    @POST(Constants.PATH.GET_TEL_CODE)
    Observable<BaseResponse> getTelCode(@FieldMap Map<String, String> params);

    /** Sets a new password with phone and SMS code. */
    @FormUrlEncoded
    @POST(Constants.PATH.FIND_PWD)
    Observable<BaseResponse> doFindPwd(@FieldMap RequestParams params);

    /** Changes the logged-in user's password. */
    @FormUrlEncoded
    @POST(Constants.PATH.UPDATE_PWD)
    Observable<BaseResponse> doResetPwd(@FieldMap RequestParams params);

    /** Uploads a file to a bucket with the policy and authorization that the backend issued. */
    @Multipart
    @POST("/{bucket}")
    Observable<UpyunPhotoBean> uploadImg(@Path("bucket") String bucket, @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part file);
}
