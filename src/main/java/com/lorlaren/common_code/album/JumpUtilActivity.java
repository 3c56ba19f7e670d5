/*
 * Routes an entry launch: a logged-in user whose intent carries "jump_info" equal to
 * "jump_offline_camera" is sent to the watermark camera tagged as coming from splash, a user who
 * is not logged in goes to login, and this page closes itself in every case.
 */
package com.lorlaren.common_code.album;

import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.watermark.WaterMarkCameraActivity3;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

/**
 * 临时相机：便于独立页面跳转
 */
public class JumpUtilActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(LoginUtil.isUserLogin(this)){
            String jumpInfo = getIntent().getStringExtra("jump_info");
            if("jump_offline_camera".equals(jumpInfo)){
                Intent intent =new Intent(this, WaterMarkCameraActivity3.class);
                intent.putExtra("jump_info","jump_from_splash");
                startActivity(intent);
            }
        }else {
            LoginActivity.startActivity(JumpUtilActivity.this);
        }
        // Called on each path, so this page never stays on the back stack.
        finish();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
