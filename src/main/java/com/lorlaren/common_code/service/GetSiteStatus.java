/*
 * Fetches a project's base information by the given id and hands it to SiteStatusListener. The
 * constructor starts the request, and the listener is called only on a success code with non-null
 * data.
 */
package com.lorlaren.common_code.service;

import android.content.Context;

import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.utils.Constants;

import rx.Observer;

public class GetSiteStatus {

    /**
     * 获取项目基本信息
     */
    public GetSiteStatus(Context context, String projectStageNodeId, SiteStatusListener siteStatusListener) {
        getSiteStatus(context, projectStageNodeId, siteStatusListener);
    }

    private void getSiteStatus(Context context, String projectStageNodeId, final SiteStatusListener siteStatusListener) {
        RequestParams params = new RequestParams();
        // The empty-string prefix sends a null id as the text "null" rather than leaving the
        // parameter out.
        params.put("id", "" + projectStageNodeId);
        GeneralServiceBiz.getInstance(context).getProjectBase(params, new Observer<BaseResponse<ProjectBase>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<ProjectBase> response) {
                // A failed code, null data or a transport error reaches no listener method, so
                // callers get no callback in those cases.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (response.getData() != null) {
                        siteStatusListener.siteStatus(response.getData());
                    }
                }
            }
        });
    }

    public interface SiteStatusListener {
        void siteStatus(ProjectBase projectBase);
    }
}
