// Stand-in for the one-click phone-number sign-in SDK (com.mobile.auth.gatewayauth), a carrier sign-in service not served here: clicks on the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, JSONObject jsonObj);
}
