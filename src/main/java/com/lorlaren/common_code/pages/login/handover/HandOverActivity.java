/*
 * Runs both ends of a data handover screen. The send side checks camera and storage permission and
 * opens the zxing CaptureActivity scanner. When the scan returns, the scanned text is parsed as
 * JSON into a TransInfo and handed to TransferDataActivity. The receive side swaps its button for
 * a QR panel, fetches a QR image and an expiry in minutes from the server, shows the image and
 * starts a Timer that marks the code expired; retry fetches again. startTimer replaces timer and
 * timerTask on each successful fetch, and onDestroy cancels them.
 */
package com.lorlaren.common_code.pages.login.handover;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.TransInfo;
import com.lorlaren.common_code.bean.TransQR;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;

/**
 * 数据交接页面
 */
public class HandOverActivity extends AppBaseActivity {
    private HeadView mHeadView;

    private Context mContext;

    private ImageView ivQrcode;
    private TextView tvQrcodeInfo;
    private View llQrcodeRetryPanel;

    /**
     * Hold the single pending expiry; each successful fetch replaces them and onDestroy cancels
     * them.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Passed to the scanner and matched in onActivityResult to pick out its result.
     */
    public static final int REQUEST_CODE = 0x6F;
    /**
     * 默认摄像头请求码
     */
    private static final int RECORD_CAMERA_REQUEST_CODE = 0x1115;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明状态栏，内容延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for the
            // transparent color to take effect; below Lollipop the default bar is kept.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_hand_over);
        this.mContext = this;
        initHead();
        initParams();
        initView();
    }

    private void initHead() {
    }

    private void initParams() {
    }

    private void initView() {
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        findViewById(R.id.ll_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send side: the scanner opens only after initPermission has checked or requested
                // permissions.
                initPermission();//调用扫码设备
            }
        });
        final View rlBottom = findViewById(R.id.ll_receive);
        final View llReceiveQrcode = findViewById(R.id.ll_receive_qrcode);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandOverActivity.this.finish();
            }
        });
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receive side: the button is hidden and the QR panel shown first; fetchData is
                // posted so it runs on a later pass of the UI thread, after this click handler
                // returns.
                rlBottom.setVisibility(View.GONE);
                llReceiveQrcode.setVisibility(View.VISIBLE);
                llReceiveQrcode.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                    }
                });
            }
        });
        tvQrcodeInfo = (TextView) findViewById(R.id.tv_qrcode_info);
        llQrcodeRetryPanel = findViewById(R.id.ll_qrcode_retry_panel);
        // Asks for a fresh code; each successful fetch also restarts the expiry timer.
        findViewById(R.id.iv_qrcode_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
    }

    /**
     * Requests a receive QR code with empty parameters. An error shows the orange failure text and
     * the retry panel. An OK reply hides the panel, starts the expiry timer and shows the image. A
     * re-login code goes to login, and any other code only toasts the server's description.
     */
    private void fetchData() {
        // Dismissed in onCompleted or onError.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);

        final RequestParams params = new RequestParams();
        GeneralServiceBiz.getInstance(this).getAppTransInInfo(params, new Observer<BaseResponse<TransQR>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                tvQrcodeInfo.setText("获取二维码失败，点击刷新");
                tvQrcodeInfo.setTextColor(getResources().getColor(R.color.color_orange));
                llQrcodeRetryPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(BaseResponse<TransQR> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    llQrcodeRetryPanel.setVisibility(View.GONE);
                    tvQrcodeInfo.setText("请对方扫描二维码转移数据");
                    tvQrcodeInfo.setTextColor(getResources().getColor(R.color.color_text_deep));
                    int expire = response.getData().getExpire();
                    startTimer(expire);
                    // qrcode is Base64 image data. If the bytes are not a decodable image,
                    // decodeByteArray returns null and the image view is cleared.
                    byte[] decodeByte = Base64.decode(response.getData().getQrcode(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
                    ivQrcode.setImageBitmap(bitmap);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(HandOverActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * Any earlier Timer is cancelled before the new one is armed, so a code fetched by retry is
     * not marked expired at the old code's deadline. For expire 5 the delay is 5 × 60 × 1000 =
     * 300000 ms; with expire 0 the expired text appears at once.
     */
    private void startTimer(int expire) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own background thread, so the view changes are
                // moved onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvQrcodeInfo.setText("二维码已失效，点击刷新");
                        tvQrcodeInfo.setTextColor(getResources().getColor(R.color.color_orange));
                        llQrcodeRetryPanel.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // expire 以分钟为单位
        timer.schedule(timerTask, expire * 60 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its thread, so a pending expiry no longer runs after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's result is handled; a missing data Intent or missing extras leaves the
        // screen unchanged.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Type 1 carries the scanned text in result_string, which must be JSON for a
                // TransInfo. A parse failure and type 2 show the same failure toast, and any other
                // type is ignored.
                if (bundle.getInt("result_type") == 1) {
                    try {
                        TransferDataActivity.startActivity(this, JSONObject.parseObject(bundle.getString("result_string"), TransInfo.class));
                    } catch (JSONException e) {
                        Toast.makeText(HandOverActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(HandOverActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 打开二维码扫描页面
     */
    private void openQRPage() {
        // Started for a result under REQUEST_CODE, so the scan comes back through
        // onActivityResult.
        Intent intent = new Intent(getApplication(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 【调用二维码扫描权限】包含简单的授权处理
     */
    private void initPermission() {
        String permissions[] = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // From Android M on, only permissions not yet granted are requested; when both are granted
        // already, or on older versions that grant them at install, the scanner opens straight
        // away.
        ArrayList<String> toApplyList = new ArrayList<String>();
        //逐个判断哪些权限未授予，未授予的权限存储到toApplyList中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(perm);
                    //进入到这里代表没有权限.
                }
            }
            // Sized to the list so toArray fills this array rather than making a new one.
            String tmpList[] = new String[toApplyList.size()];
            if (!toApplyList.isEmpty()) {
                ActivityCompat.requestPermissions((Activity) mContext, toApplyList.toArray(tmpList), RECORD_CAMERA_REQUEST_CODE);
            } else {
                openQRPage();
            }
        } else {
            openQRPage();
        }
    }

    /**
     * 权限处理结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_CAMERA_REQUEST_CODE) {
            // grantResults has one entry per permission that initPermission requested, so its
            // length is 1 or 2, and the scanner opens only when every entry is granted. Empty
            // results, as from an interrupted request, get the same hint toast as a denial.
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {        //选择了“始终允许”
                    openQRPage();
                } else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {        //选择了“始终允许”
                    openQRPage();
                } else {
                    ToastView.showAutoDismiss(mContext, "二维码识别需要您开启对应权限，\n请同意开启后再试");
                }
            } else {
                ToastView.showAutoDismiss(mContext, "二维码识别需要您开启对应权限，\n请同意开启后再试");
            }
        }
    }

    /**
     * Opens the handover screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HandOverActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fixed page identifier for this screen.
     */
    @Override
    public String getPageId() {
        return "page_hand_over";
    }
}
