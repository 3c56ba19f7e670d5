/*
 * Runs a countdown that shows remaining seconds in one TextView while hiding the regain button,
 * then swaps them back when it ends.
 */
package com.lorlaren.common_code.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * <b>描述: 获得验证码步骤组件</p>
 *
 */
public class CustomCountDownTimer extends CountDownTimer {
    private final TextView btnRegainCode;
    private final TextView textCountDown;
    public CustomCountDownTimer(long millisInFuture, long countDownInterval, TextView btnRegainCode, TextView textCountDown) {
        super(millisInFuture, countDownInterval);
        this.btnRegainCode = btnRegainCode;
        this.textCountDown = textCountDown;
        // Visibility is swapped when the timer is constructed, not when start() is called.
        btnRegainCode.setVisibility(View.GONE);
        textCountDown.setVisibility(View.VISIBLE);
    }
    @Override
    public void onTick(long l) {
        // Integer division truncates, so 59500 ms remaining shows as 59s.
        textCountDown.setText(l / 1000 + "s");
    }
    @Override
    public void onFinish() {
        // INVISIBLE keeps the countdown text's layout space rather than removing it.
        textCountDown.setVisibility(View.INVISIBLE);
        btnRegainCode.setVisibility(View.VISIBLE);
    }
}
