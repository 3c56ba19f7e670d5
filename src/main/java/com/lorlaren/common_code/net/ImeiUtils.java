/*
 * Builds a device identifier of the form imei#androidId from values in RunTimeConstant, filling
 * missing parts with zeros.
 */
package com.lorlaren.common_code.net;

import android.text.TextUtils;

import com.lorlaren.common_code.utils.RunTimeConstant;

public class ImeiUtils {

    /**
     * Appends a Luhn check digit to a 14-digit IMEI, so "12345678901234" becomes
     * "123456789012347"; input with any non-digit is upper-cased and gets "0" instead. Digits are
     * read in pairs, so the input must have even length.
     */
    private static String getImeiBy14(String imei) {
        char[] digits = imei.toCharArray();
        int sum = 0;
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] > '9' || digits[i] < '0') {
                return imei.toUpperCase() + "0";
            }
        }
        for (int i = 0; i < digits.length; i++) {
            int a = Integer.parseInt(String.valueOf(digits[i]));
            i++;
            int tmp = Integer.parseInt(String.valueOf(digits[i])) * 2;
            // Doubling gives 10 to 18 here, and 1 + tmp % 10 is its digit sum; for example, 16
            // becomes 7.
            if (tmp >= 10) {
                tmp = 1 + (tmp % 10);
            }
            sum += a + tmp;
        }
        int mod = sum % 10;
        int val = mod == 0 ? 0 : (10 - mod);
        return imei + val;
    }

    public static String getImeiAndSystem() {
        String imei = RunTimeConstant.DEVICE_IMEI;
        try {
            // An IMEI shorter than 14 characters, or a null one (the exception is caught and the
            // empty check below applies), becomes 15 zeros. An IMEI of exactly 14 gains a check
            // digit, and longer ones are kept.
            if (imei.length() < 14) {
                imei = "000000000000000";
            } else if (imei.length() == 14) {
                imei = getImeiBy14(imei);
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "000000000000000";
        }
        String androidIMEI = RunTimeConstant.DEVICE_ANDROIDID;
        if (TextUtils.isEmpty(androidIMEI)) {
            androidIMEI = "0000000000000000";
        }
        return imei + "#" + androidIMEI;
    }
}
