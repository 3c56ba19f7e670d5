package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.raltetor.base.common.widget.ToastView;

import java.math.BigDecimal;

/**
 * Input filter for a decimal number: at most {@code decimalNum} digits after the point (0 allows
 * none, and no point), one point, digits only. A non-empty {@code maxValue} (e.g. "99999.99") is
 * the largest value allowed: an edit that would exceed it is refused with a toast naming it.
 */
public class NumberDecimalInputFilter implements InputFilter {

    private final Context context;
    private final int decimalNum;
    private final String maxValue;

    public NumberDecimalInputFilter(Context context, int decimalNum, String maxValue) {
        this.context = context;
        this.decimalNum = decimalNum;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("[0-9]*\\.?[0-9]*")) {
            return "";
        }
        int point = result.indexOf('.');
        if (point >= 0 && (decimalNum <= 0 || result.length() - point - 1 > decimalNum)) {
            return "";
        }
        if (!TextUtils.isEmpty(maxValue) && !".".equals(result)) {
            try {
                if (new BigDecimal(result).compareTo(new BigDecimal(maxValue)) > 0) {
                    if (context != null) {
                        ToastView.showAutoDismiss(context, "最大可输入" + maxValue);
                    }
                    return "";
                }
            } catch (NumberFormatException ignored) {
                // maxValue is not a number: no upper limit
            }
        }
        return null;
    }
}
