// Stand-in for the one-click phone-number sign-in SDK (com.mobile.auth.gatewayauth), a carrier sign-in service not served here: the sign-in helper.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The carrier gateway is not reachable here, so the environment check says no and a token
 * request fails through {@link TokenResultListener#onTokenFailed}: the app falls back to
 * password login. No auth page is ever shown.
 */
public class PhoneNumberAuthHelper {

    /** What onTokenFailed receives (a TokenRet as JSON). */
    static final String UNAVAILABLE = "{\"code\":\"-1\",\"msg\":\"one-click sign-in is not available\"}";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    /** No carrier gateway here. */
    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginToken(Context context, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTokenFailed(UNAVAILABLE);
                }
            }
        });
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
