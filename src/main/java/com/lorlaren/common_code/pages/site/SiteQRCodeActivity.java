/*
 * Fetches the site's QR code image and shows it for the owner to scan. onCreate reads the site id
 * from the "site_id" extra and makes a single getXcxCode request with it as project_id. The tip
 * text under the image reports the outcome, and the image is filled only when a url comes back.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.QRcodeBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.image.ImageManager;

import rx.Observer;

/**
 * Invites the site's owner: shows the site's mini-program QR code (getXcxCode), which the owner
 * scans with WeChat to follow the site.
 */
public class SiteQRCodeActivity extends AppBaseActivity {

    /**
     * Site id from the intent, sent as project_id; nothing else on this page uses it.
     */
    private String projectId;
    private ImageView ivQrCode;
    /**
     * Tells the user how to use the code, or why there is no code.
     */
    private TextView tvQrTip;

    public static void startActivity(Context context, String projectId) {
        Intent intent = new Intent(context, SiteQRCodeActivity.class);
        intent.putExtra("site_id", projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_qr_code);
        projectId = getIntent().getStringExtra("site_id");
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("邀请业主");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivQrCode = findViewById(R.id.iv_qr_code);
        tvQrTip = findViewById(R.id.tv_qr_tip);
        getQRCode();
    }

    private void getQRCode() {
        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        GeneralServiceBiz.getInstance(this).getXcxCode(params, new Observer<BaseResponse<QRcodeBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On a network error the image stays empty and the tip reports the failure.
                tvQrTip.setText("二维码获取失败");
            }

            @Override
            public void onNext(BaseResponse<QRcodeBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // An OK response still needs data with a non-empty url; without one, the same
                    // failure tip is shown and no image is loaded.
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())) {
                        ImageManager.getInstance().showImage(SiteQRCodeActivity.this, response.getData().getUrl(), ivQrCode);
                        tvQrTip.setText("请业主使用微信扫描二维码，绑定工地");
                    } else {
                        tvQrTip.setText("二维码获取失败");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // A relogin code shows the message and forces the user back to the login page.
                    LoginActivity.startActivityForceExit(SiteQRCodeActivity.this);
                } else {
                    // Any other code puts the server's description in the tip rather than in a
                    // toast, so it stays on screen.
                    tvQrTip.setText(response.getDescription());
                }
            }
        });
    }

    /**
     * Fixed page identifier, overriding AppBaseActivity's getPageId.
     */
    @Override
    public String getPageId() {
        return "page_site_qr_code";
    }
}
