package com.lorlaren.common_code.utils;

import android.text.TextUtils;

/**
 * Text helpers for the customer screens.
 */
public class StringUtils {

    /**
     * The customer's title as the clue lists show it: building and name, "A 张三"; a missing name
     * reads "未备注姓名", a missing building leaves the name alone.
     */
    public static String getBuildAndCustomerNameStr(String buildName, String customerName) {
        String name = TextUtils.isEmpty(customerName) ? "未备注姓名" : customerName;
        if (TextUtils.isEmpty(buildName)) {
            return name;
        }
        return buildName + " " + name;
    }
}
