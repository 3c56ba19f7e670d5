/*
 * OkHttp interceptor that adds shared headers, query parameters and form fields to outgoing
 * requests, signs GET and form POST parameters, and reports responses lacking a success code to
 * analytics. Subclasses supply the shared values through the three abstract map methods. intercept
 * merges those values, asks getBusID for an Auth-Bus-Id header and passes the merged parameters to
 * getSign. URLRequest and TruncateUrlPage parse the query string back into a map, so parameters
 * already in the URL are signed as well. The response body is peeked from a buffered copy, so the
 * caller still receives it unread.
 */
package com.lorlaren.common_code.net;

import android.text.TextUtils;

import com.raltetor.base.common.utils.EncryptUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * <p>
 * Description: 添加 headers Query 所有Request公共参数
 */

public abstract class CommonParamsInterceptor implements Interceptor {
    //需要企业ID的URL
    private String[] project_map = new String[]{
            "/zf/v1/app/project/diary/save",//日志保存
            "/zf/v1/app/project/diary/del",//日志删除
            "/zf/v1/app/project/stoppage/save",//停工保存
            "/zf/v1/app/project/stoppage/restore",//停工恢复
            "/zf/v1/app/form/save",//申请单保存
            "/zf/v1/app/use/form/remove",//变更移除
            "/zf/v1/app/use/form/data/save",//变更时间保存
            "/zf/v1/app/project/material/save",//收货保存
            "/zf/v1/app/inspect/create",//质检保存
            "/zf/v1/app/inspect/check/item/save",//整改保存
            "/zf/v1/app/inspect/diary/publish",//质检日志保存
            "/zf/v1/app/project/place/order",//项目位置变更
            "/zf/v1/app/project/change/save",
            "project/return/visit/save",//回访记录保存
            "/zf/v1/app/project/owner/modify",
            "/zf/v1/app/project/user/save",//保存签约人
            "/zf/v1/app/project/user/store",//取消签约人
            "/zf/v1/app/project/admin/save",//签约保存
            "/zf/v1/app/project/role/user/save",//指派保存
            "/zf/v1/app/project/modify",
            "/zf/v1/app/project/update/contract/date",
            "/zf/v1/app/project/attachment/save",//保存附件
            "/zf/v1/app/project/attachment/del",//移除附件
            "/zf/v1/app/project/attachment/construction",//保存施工附件
            "/zf/v1/app/project/attachment/att",//复合文件转附件
            "/zf/v1/app/project/warranty/add",//保修工单
            "/zf/v1/app/video/upload/token",//获取视频服务配置
            "/zf/v1/app/video/upload",//发布${0}秀
            "/zf/v1/app/video/info",//查看${0}秀
            "zf/v1/app/csr/service/user/save", // csr 指派
            "api/zf/v1/app/crm/label/save", // 标签保存
            "api/zf/v1/app/crm/customer/sms",// 发送短信
            "api/zf/v1/app/crm/customer/event/save", // 添加日志
            "api/zf/v1/app/crm/customer/event/owner/open", // 打开 不在所有者日志
            "api/zf/v1/app/crm/customer/edit", // 修改客户信息
            "api/zf/v1/app/crm/customer/call",// 上传电话记录
            "api/zf/v1/app/event/owner/visible",// 打开 不在所有者日志, 传参必须
    };

    /**
     * Methods other than GET and POST, and POST bodies that are not a FormBody, get only the
     * header step; the response is always returned as received.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // 添加新的参数
        Request.Builder builder = oldRequest.newBuilder();
        //添加公共头
        Headers.Builder headerBuilder = oldRequest.headers().newBuilder();
        // Headers change only for a non-empty map; with a null or empty map even Auth-Bus-Id is
        // skipped. add() appends, so a name already on the request ends up with two values.
        Map<String, String> headerMap = getHeaderMap();
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            // Set only when neither the request nor the shared map supplied Auth-Bus-Id.
            if (TextUtils.isEmpty(headerBuilder.get("Auth-Bus-Id"))) {
                headerBuilder.add("Auth-Bus-Id", getBusID(oldRequest));
            }
            builder.headers(headerBuilder.build());
        }
        if ("GET".equals(oldRequest.method())) {// 添加公共参数
            HttpUrl.Builder authorizedUrlBuilder = oldRequest.url()
                    .newBuilder();

            // This map is modified below by putAll, so subclasses must return a new mutable map on
            // each call.
            Map<String, String> queryParamMap = getQueryParamMap();
            if (queryParamMap != null && !queryParamMap.isEmpty()) {
                for (Map.Entry<String, String> entry : queryParamMap.entrySet()) {
                    authorizedUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                // Reads back every query parameter, the request's own and the shared ones, from
                // the built URL so the signature covers both. These values are still
                // percent-encoded, which getSign undoes for GET.
                queryParamMap.putAll(this.URLRequest(authorizedUrlBuilder.toString()));
                // sign itself is not in the signed set. With a null or empty shared map, no
                // parameters or sign are added.
                authorizedUrlBuilder.addQueryParameter("sign", getSign(queryParamMap, oldRequest.method()));
                builder.url(authorizedUrlBuilder.build());
            }
        } else if ("POST".equals(oldRequest.method())) {
            RequestBody requestBody = oldRequest.body();
            if (requestBody != null && (requestBody instanceof FormBody)) {
                FormBody formBody = (FormBody) requestBody;
                // Collects the decoded form fields; a repeated name keeps its last value, and
                // shared fields then replace request fields with the same name.
                Map<String, String> allParams = new HashMap<>();
                for (int i = 0; i < formBody.size(); i++) {
                    allParams.put(formBody.name(i), formBody.value(i));
                }
                Map<String, String> bodyParamMap = getFormBodyParamMap();
                // A null map leaves the body unchanged and unsigned. An empty map still rebuilds
                // and signs the body, with fields in HashMap order and sign last.
                if (bodyParamMap != null) {
                    allParams.putAll(bodyParamMap);
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : allParams.entrySet()) {
                        bodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                    bodyBuilder.add("sign", getSign(allParams, oldRequest.method()));
                    builder.method(oldRequest.method(), bodyBuilder.build());
                }
            }
        }
        Response response = chain.proceed(builder.build());
        // Everything after the call sits in a catch-all, so a failure while reading or reporting
        // never changes what the caller receives.
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            // request(Long.MAX_VALUE) has loaded the whole body into this buffer; reading a clone
            // leaves those bytes in place for the caller.
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            String result = buffer.clone()
                                  .readString(UTF8);
            // Only the exact text "code":"1000" counts as success; any other body, including a
            // non-JSON one, is sent as a __sys_app_error event.
            if (!result.contains("\"code\":\"1000\"")) {
                AnalyEventMap analyEventMap = new AnalyEventMap();
                // Rebuilds the request that was sent, so the logged params include the shared
                // fields and sign.
                Request request = builder.build();
                if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
                    Map<String, String> bodyMap = new HashMap<>();
                    FormBody formBody = (FormBody) request.body();
                    if (formBody != null) {
                        for (int i = 0; i < formBody.size(); i++) {
                            bodyMap.put(formBody.name(i), formBody.value(i));
                        }
                        analyEventMap.put("params", JsonConverter.toJsonString(bodyMap));
                    }
                }
                analyEventMap.put("result", "" + result);
                analyEventMap.put("url", "" + request.toString());
                analyEventMap.put("name", "" + RunTimeConstant.USER_NAME);
                analyEventMap.put("phone", "" + RunTimeConstant.USER_PHONE);
                AnalyzeAgent.getInstance()
                        .onCustomEvent("__sys_app_error", "", analyEventMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * For a URL containing any project_map fragment (a plain substring match on the full URL), a
     * csr_customer_id parameter gives "csr_order#" plus its value; for example, csr_customer_id=42
     * gives "csr_order#42". Otherwise the logged-in company's bus_id is returned, or an empty
     * string when there is none.
     */
    private String getBusID(Request oldRequest) {
        String bus_id = "";
        for (String urlValue : project_map) {
            if (oldRequest.url()
                          .toString()
                          .contains(urlValue)) {
                if ("GET".equals(oldRequest.method())) {
                    Map<String, String> GETMap = getQueryParamMap();
                    GETMap.putAll(this.URLRequest(oldRequest.url()
                                                          .url()
                                                          .toString()));
                    if (GETMap != null && !GETMap.isEmpty()) {
                        for (Map.Entry<String, String> entry : GETMap.entrySet()) {
                            if ((entry.getKey()).equals("csr_customer_id")) {
                                return "csr_order#" + entry.getValue();
                            }
                        }
                    }
                } else if ("POST".equals(oldRequest.method())) {
                    RequestBody requestBody = oldRequest.body();
                    if (requestBody != null && (requestBody instanceof FormBody)) {
                        FormBody formBody = (FormBody) requestBody;
                        for (int i = 0; i < formBody.size(); i++) {
                            if (formBody.name(i)
                                        .equals("csr_customer_id")) {
                                return "csr_order#" + formBody.value(i);
                            }
                        }
                    }
                }
            }
        }

        CompanyInfo companyInfo = LoginUtil.getCompanyInfo(BaseApplication.getInstance());
        if (companyInfo != null && !TextUtils.isEmpty(companyInfo.getBus_id())) {
            bus_id = companyInfo.getBus_id();
        }
        return bus_id;
    }

    private String getSign(Map<String, String> params, String method) {

        List<String> allParams = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            allParams.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
        }
        return getSign(allParams, method);
    }

    /**
     * Sorts the "key=value" pairs in plain String order and hashes SIGN_KEY&ctime&pairs; for b=2
     * and a=1 the hashed text is SIGN_KEY&ctime&a=1&b=2.
     */
    private String getSign(List<String> allParams, String method) {
        Collections.sort(allParams, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        long baseTime = 300;
        // ctime is in seconds, about 300 s ahead of now. At 1,000,000 ms, (1,000,000 + 300) / 1000
        // = 1000 by integer division, and adding 300 gives 1300.
        long ctime = (System.currentTimeMillis() + baseTime) / 1000 + baseTime;
        String sign = RunTimeConstant.SIGN_KEY + "&" + ctime + "&" + join(allParams.toArray(), "&");
        try {
            // POST values come from FormBody already decoded, while GET values were parsed from
            // the encoded URL. So only GET decodes the whole string, which also turns '+' into a
            // space.
            if ("POST".equals(method)) {
                sign = EncryptUtil.encrypt(sign, "MD5");
            } else {
                sign = EncryptUtil.encrypt(URLDecoder.decode(sign, "utf-8"), "MD5");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sign = null;
        }
        // The result is the 8 characters at index 12 to 19 of the digest followed by ctime, for
        // example that slice plus "1300".
        sign = sign.substring(12, 20) + ctime;
        return sign;
    }

    /**
     * 按间隔符 join 数组
     *
     * @param array     数组
     * @param separator 间隔符
     * @return 返回joins
     */
    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        return join(array, separator, 0, array.length);
    }

    /**
     * 按间隔符 join 数组到指定的结束位置
     *
     * @param array      数组
     * @param separator  间隔符
     * @param startLocal 起始位
     * @param endLocal   结束位
     * @return 返回joins
     */
    public static String join(Object[] array, String separator, int startLocal, int endLocal) {
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }
        // An empty or reversed range gives "". Null elements add nothing but keep their
        // separators, so {"a", null, "c"} with "&" gives "a&&c".
        int arraySize = endLocal - startLocal;
        if (arraySize <= 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder(arraySize * 16);
        for (int i = startLocal; i < endLocal; i++) {
            if (i > startLocal) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    /**
     * Splits the query on '&' and '=' without decoding. A bare key maps to "", empty segments are
     * skipped, a later duplicate overwrites an earlier one, and text after a second '=' is dropped
     * ("a=b=c" gives a→b). A URL with no query gives an empty map.
     */
    public Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<>();
        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * Returns the text between the first and second '?' of the trimmed URL, or null when there is
     * none; for example, "x?" splits to ["x"] because split drops trailing empty strings.
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;
        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }


    /**
     * 获取公共的header map
     *
     * @return header map
     */
    public abstract Map<String, String> getHeaderMap();

    /**
     * 获取公共的query map
     *
     * @return query map
     */
    public abstract Map<String, String> getQueryParamMap();

    /**
     * 获取公共的form body map
     *
     * @return form body map
     */
    public abstract Map<String, String> getFormBodyParamMap();
}
