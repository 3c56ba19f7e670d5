/*
 * Shows a service-unavailable page the user cannot leave with the back key. When the page comes
 * back to the front more than 5 seconds after it was created, it fetches the app info again. It
 * keeps showing the server's description while the response carries the service-update code, and
 * closes itself on any other code.
 */
package com.lorlaren.common_code.pages.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.raltetor.base.common.utils.JLog;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AppInfo;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;

import rx.Observer;

public class ServiceErrorActivity extends AppBaseActivity {
    private TextView tvDes;
    /**
     * Creation time in milliseconds, used by onResume to skip the recheck during the first 5
     * seconds.
     */
    long timp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_error);
        tvDes = (TextView) findViewById(R.id.tv_des);
        timp = System.currentTimeMillis();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 创建 5 秒后再次回到页面时重新检查服务状态
        if (System.currentTimeMillis() - timp > 5000) {
            getAppInfo();
        }
    }

    /**
     * Left empty so the back key cannot dismiss the page.
     */
    @Override
    public void onBackPressed() {

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ServiceErrorActivity.class);
        context.startActivity(intent);
    }

    private void getAppInfo() {
        GeneralServiceBiz.getInstance(this).fetchAppInfo(new Observer<BaseResponse<AppInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                JLog.e("fetchAppinfo", e.toString());
            }

            @Override
            public void onNext(BaseResponse<AppInfo> baseResponse) {
                // Only the service-update code keeps the page open, with its text refreshed; any
                // other code finishes it, and a network error is only logged.
                if (Constants.RESPONSE_4_SERVICE_UPDATE.equals(baseResponse.getCode())) {
                    tvDes.setText("" + baseResponse.getDescription());
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_stop_service";
    }
}
