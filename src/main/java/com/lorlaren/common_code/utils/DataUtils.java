/*
 * Independent static helpers for splitting lists, formatting distances and money, masking phone
 * numbers, lenient number parsing, diary permission checks and request signing. They share no
 * state; only getSign reads outside data, from RunTimeConstant.SIGN_KEY and the clock.
 */
package com.lorlaren.common_code.utils;

import com.raltetor.base.common.utils.EncryptUtil;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.PageButtonBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DataUtils {
    public static <T> List<List<T>> split(List<T> result, int step) {
        // Returns null, not an empty list, for a null list or a step below 1.
        if (null == result || step < 1) {
            return null;
        }
        List<List<T>> spliltList = new ArrayList<>();
        int size = result.size();
        if (size <= step) {
            // The input list itself is added as the only chunk, not a copy, so later changes to it
            // show through.
            spliltList.add(result);
        } else {
            // Example: size 7, step 3 gives copy 2 and remainder 1, producing chunks [0..2],
            // [3..5] and [6].
            int copy = size / step;
            int remaider = size % step;
            for (int i = 0; i < copy; i++) {
                List<T> newList = new ArrayList<>();
                for (int j = 0; j < step; j++) {
                    newList.add(result.get(i * step + j));
                }
                spliltList.add(newList);
            }
            if (remaider > 0) {
                List<T> newList = new ArrayList<>();
                for (int i = 0; i < remaider; i++) {
                    newList.add(result.get(copy * step + i));
                }
                spliltList.add(newList);
            }
        }
        return spliltList;
    }

    public static String getDistance(Double distance) {
        String resultStr = "";
        // A null distance throws on unboxing. Values below 1000 print whole metres, above 100000 a
        // fixed text, and the rest kilometres to one decimal.
        if (distance < 1000) {
            resultStr = Math.round(distance) + "m";
        } else if (distance > 100000) {
            resultStr = ">100km";
        } else {
            // Example: 12345 gives round(123.45)=123, then 12.3km; 12000 gives 12.0km, which the
            // replace below turns into 12km.
            resultStr = Math.round(distance / 100) / 10.0 + "km";
        }
        resultStr = resultStr.replace(".0", "");
        return resultStr;
    }

    public static boolean getAddDiaryPerm(List<PageButtonBean.ButtonListBean> btnList, String logType) {
        boolean projectLog = false;
        boolean iLog = false;
        boolean sLog = false;
        boolean eLog = false;
        for (PageButtonBean.ButtonListBean buttonListBean : btnList) {
            String identifyIcon = buttonListBean.getIdentifier();
            switch (identifyIcon) {
                case "inspect_diary_add":
                    iLog = true;
                    break;
                case "construction_diary_add":
                    sLog = true;
                    break;
                case "project_diary_add":
                    projectLog = true;
                    break;
                case "product_diary_add":
                    eLog = true;
                    break;
            }
        }
        // project_diary_add grants every log type, so its presence returns true before logType is
        // checked.
        if (projectLog) {
            return true;
        }
        boolean havePerm = false;
        // A null logType throws in the string switch; an unknown type returns false.
        switch (logType) {
            case "inspect_diary_add":
                return iLog;
            case "construction_diary_add":
                return sLog;
            case "product_diary_add":
                return eLog;
            case "project_diary_add":
                return projectLog;
            default:
                return havePerm;
        }
    }

    public static String hidePhoneNum(String phone) {
        String maskedPhone = "";
        try {
            // Example: 13812345678 becomes 138****5678; a null phone throws inside the try, so the
            // empty string is returned.
            maskedPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {
        }
        return maskedPhone;
    }

    public static String DigitFormatMoney(double money) {
        // Input is in hundredths: 1500 gives 15 and 1234 gives 12.34.
        double temp = money / 100.0;
        if (Math.round(temp) - temp == 0) {
            // The cast binds to money before dividing, so a whole result is formed by long
            // division.
            return String.valueOf((long) money / 100);
        } else {
            DecimalFormat df = new DecimalFormat("#0.00");//格式化小数
            return String.valueOf(df.format(temp));
        }
    }

    /**
     * Returns 0 for null or unparsable input.
     */
    public static int geParseNumber(String number) {
        int value = 0;
        try {
            value = Integer.parseInt(number);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns 0.0 for null or unparsable input.
     */
    public static double geParseDouble(String number) {
        double value = 0;
        try {
            value = Double.parseDouble(number);
        } catch (Exception e) {
        }
        return value;
    }

    public static String getSign(Object bean) {
        String json = JsonConverter.toJsonString(bean);
        // Seconds are taken after adding 300 ms, then 300 seconds are added: 10000700 ms gives n
        // 10001 and timeStamp 10301.
        long n = (System.currentTimeMillis() + 300) / 1000;
        long timeStamp = n + 300;
        // The signed text joins the key, timestamp and JSON body with &, in that order.
        String s = RunTimeConstant.SIGN_KEY + "&" + timeStamp + "&" + json;
        JLog.e("MESSAGE","SIGN====="+timeStamp + "&" + json);
        // Keeps the 8 characters at indices 12 to 19 of the digest text; the returned value is
        // those 8 characters followed by the decimal timestamp.
        String sign = EncryptUtil.encrypt(s, "MD5").substring(12, 20);
        return sign + timeStamp;
    }
}
