/*
 * Reports items the user has read to the server and notifies interested parties when the server
 * accepts the report. The constructor serializes the map of read type to id list as JSON into the
 * read_data parameter and sends it, but only if at least one list is non-empty. On a success code,
 * it calls the optional OnSendReadEventListener. When the page type is DETAIL_PAGE, it also posts
 * a SendReadListEvent carrying the dynamic id on the default EventBus.
 */
package com.lorlaren.common_code.service;

import android.content.Context;

import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.utils.Constants;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class SendReadEvent {

    /**
     * Page type that makes a successful submission also post SendReadListEvent.
     */
    public static final String DETAIL_PAGE = "DETAIL_PAGE";
    /**
     * 动态
     */
    public static final String READ_TYPE_DYNA = "4";
    /**
     * 异动
     */
    public static final String READ_TYPE_CHANG = "3";
    /**
     * 停工
     */
    public static final String READ_TYPE_STOP = "2";
    /**
     * 物料
     */
    public static final String READ_TYPE_MATER = "1";
    /**
     * 验收相关
     */
    public static final String READ_TYPE_ACCE = "6";
    /**
     * 打卡
     */
    public static final String READ_TYPE_SIGN = "5";

    /**
     * 交底单确认节点
     */
    public static final String READ_TYPE_CHECK = "7";

    /**
     * 打卡异常
     */
    public static final String READ_TYPE_CLOCK = "8";
    /**
     * crm管理
     */
    public static final String READ_TYPE_CRM = "9";

    /**
     * 点击销售备忘
     */
    public static final String READ_TYPE_CSR_ORDER = "10";

    private String pageType;

    private String dynamicId;

    /**
     * This field is read only when the response arrives, so it must be set through
     * setOnSendReadEventListener before then to be called.
     */
    private OnSendReadEventListener onSendReadEventListener;

    public SendReadEvent(Context context, Map<String, List<String>> readData, String pageType, String dynamicId) {
        this.pageType = pageType;
        this.dynamicId = dynamicId;
        submitCommonSetread(context, readData);
    }

    /**
     * Leaves pageType and dynamicId null, so a successful submission never posts
     * SendReadListEvent.
     */
    public SendReadEvent(Context context, Map<String, List<String>> readData) {
        submitCommonSetread(context, readData);
    }

    private void submitCommonSetread(Context context, Map<String, List<String>> readData) {

        // Scans every entry. For example, {"1": [], "4": ["a"]} counts as having data, while an
        // empty map, or one holding only null or empty lists, returns without a request.
        boolean isReadDatas = false;
        for (Iterator<Map.Entry<String, List<String>>> it = readData.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<String>> item = it.next();
            if (item.getValue() != null && item.getValue().size() > 0) {
                isReadDatas = true;
            }
        }
        if (!isReadDatas) {
            return;
        }

        RequestParams requestParams = new RequestParams();
        // The whole map is serialized, including entries whose lists are empty or null.
        requestParams.put("read_data", JsonConverter.toJsonString(readData));
        GeneralServiceBiz.getInstance(context.getApplicationContext()).submitCommonSetread(requestParams, new Observer<BaseResponse>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(BaseResponse response) {
                // Server errors and transport failures produce no callback and no event.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (onSendReadEventListener != null) {
                        onSendReadEventListener.sendRead();
                    }
                    if (DETAIL_PAGE.equals(pageType)) {
                        EventBus.getDefault().post(new SendReadListEvent(dynamicId));
                    }
                }
            }
        });
    }

    public void setOnSendReadEventListener(OnSendReadEventListener onSendReadEventListener) {
        this.onSendReadEventListener = onSendReadEventListener;
    }

    public interface OnSendReadEventListener {
        void sendRead();
    }

}
