package com.lorlaren.common_code.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.raltetor.base.common.utils.ActivityUtil;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Money and number formats, phone check, soft keyboard and image helpers shared by the screens.
 * Amounts arrive already in yuan (the callers divide cents by 100); no format groups thousands.
 */
public class Util {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static String format(String pattern, BigDecimal value) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(false);
        return format.format(value == null ? BigDecimal.ZERO : value);
    }

    /** Always two decimals: 1234.5 gives "1234.50", 12 gives "12.00". */
    public static String getMoneyFormatString(BigDecimal money) {
        return format("0.00", money);
    }

    /** Two decimals, but a whole amount has none: 246.9 gives "246.90", 246 gives "246". */
    public static String getMoneyFormatStringNotZero(BigDecimal money) {
        String text = getMoneyFormatString(money);
        return text.endsWith(".00") ? text.substring(0, text.length() - 3) : text;
    }

    /** At most two decimals, trailing zeros dropped: 129.90 gives "129.9", 12.00 gives "12". */
    public static String getMoneyFormatNotZero(BigDecimal money) {
        return format("0.##", money);
    }

    /** A plain number with at most two decimals: 12345.00 gives "12345", 123.45 stays "123.45". */
    public static String getNumberFormatString(BigDecimal number) {
        return format("0.##", number);
    }

    /** Drops trailing zeros after a decimal point, and the point itself: "3.50" gives "3.5", "3.00" gives "3". */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Height for an image shown at viewWidth, kept to the source's width:height. A source without
     * a size is shown square.
     */
    public static int getImgHeight(Context context, int imgWidth, int imgHeight, int viewWidth) {
        if (imgWidth <= 0 || imgHeight <= 0) {
            return viewWidth;
        }
        return (int) ((long) viewWidth * imgHeight / imgWidth);
    }

    /** PNG bytes of the bitmap (the share thumbnail), recycling it when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** True while the soft keyboard is up (more than 100dp of the window hidden). */
    public static boolean isSoftShowing(Activity activity) {
        return ActivityUtil.isKeyboardShown(activity);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses the field and opens the soft keyboard on it. */
    public static void showSoftInputFromWindow(EditText editText) {
        KeyBoardUtils.showSoftInputFromWindow(editText);
    }
}
