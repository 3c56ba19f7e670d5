// Stand-in for the one-click phone-number sign-in SDK (com.mobile.auth.gatewayauth), a carrier sign-in service not served here: the token callbacks.
package com.mobile.auth.gatewayauth;

/** Both receive a TokenRet as JSON. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
