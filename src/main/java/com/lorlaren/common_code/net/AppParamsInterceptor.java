package com.lorlaren.common_code.net;

import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's common request data: who calls (the user's token, the app and its user system) in
 * the headers, the app's version and device in the params of every GET and form POST, which
 * {@link CommonParamsInterceptor} then signs.
 */
public class AppParamsInterceptor extends CommonParamsInterceptor {

    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Auth-Token", LoginUtil.getAppToken(BaseApplication.getInstance()));
        headers.put("App-Identifier", RunTimeConstant.APP_IDENTIFIER);
        headers.put("User-System-Id", "2");
        return headers;
    }

    @Override
    public Map<String, String> getQueryParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", RunTimeConstant.APP_VERSION);
        params.put("device_uuid", RunTimeConstant.DEVICE_ANDROIDID);
        return params;
    }

    @Override
    public Map<String, String> getFormBodyParamMap() {
        return getQueryParamMap();
    }
}
