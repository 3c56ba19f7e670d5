/*
 * Asks the server whether a customer, given by id, is accessible to the current user and reports
 * the answer through CusPermListener. The request starts inside the constructor, so creating the
 * object is the whole call, and the instance keeps no state.
 */
package com.lorlaren.common_code.service;

import android.content.Context;

import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.utils.Constants;

import rx.Observer;

public class CheckCusPerm {

    /**
     * 校验客户权限
     */
    public CheckCusPerm(Context context, String customerId, CusPermListener cusPermListener) {
        getCusPerm(context, customerId, cusPermListener);
    }

    private void getCusPerm(Context context, String customerId, final CusPermListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", customerId);
        GeneralServiceBiz.getInstance(context).getCusPerm(requestParams, new Observer<BaseResponse<Integer>>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                listener.buttonFailed(e.getMessage());
            }

            @Override public void onNext(BaseResponse<Integer> response) {
                // A success code with data 1 gives true, and any other number gives false. A
                // non-success code passes the server description to buttonFailed, and a transport
                // error passes its exception message there.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    //true 有权限
                    listener.cusPerm(response.getData() == 1);
                } else {
                    listener.buttonFailed(response.getDescription());
                }
            }
        });
    }

    public interface CusPermListener {
        void cusPerm(boolean hasPerm);//true 有权限

        void buttonFailed(String msg);
    }
}
