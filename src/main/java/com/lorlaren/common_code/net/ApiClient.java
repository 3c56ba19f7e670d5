package com.lorlaren.common_code.net;

import com.lorlaren.common_code.utils.RunTimeConstant;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The Retrofit client of the backend at {@link RunTimeConstant#BASE_URL}: fastjson bodies, RxJava
 * calls, and the common headers, params and sign of {@link AppParamsInterceptor}. It is built
 * again when the base URL setting changes.
 */
public class ApiClient {
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !RunTimeConstant.BASE_URL.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AppParamsInterceptor())
                    .build();
            retrofitBaseUrl = RunTimeConstant.BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitBaseUrl)
                    .client(client)
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
