package com.quavarix.dyrsyxj.pages;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginOneKeyActivity;
import com.lorlaren.common_code.utils.ARouterPathUtil;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

/**
 * The launcher. AppBaseActivity asks here (and only here) for the phone-state permission; once it
 * is answered, or was already granted, a logged-out user goes to the one-click login and a
 * logged-in one to the main page of their UI mode.
 */
public class StartUpAfterActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            next();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The device id can be read now that the user has answered.
        RunTimeConstant.init(getApplicationContext());
        next();
    }

    private void next() {
        if (LoginUtil.isUserLogin(this)) {
            User user = LoginUtil.getUserInfo(this);
            ARouterPathUtil.jumpToMainPage(user != null && user.getSimple_ui() == 1);
        } else {
            LoginOneKeyActivity.startActivity(this);
        }
        finish();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
