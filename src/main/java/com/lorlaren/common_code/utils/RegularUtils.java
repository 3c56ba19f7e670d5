/*
 * Joins, in order, every run of characters in the range U+4E00 to U+9FA5 found in the string,
 * returning "" when none occur.
 */
package com.lorlaren.common_code.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtils {

    public static String getChinese(String str) {
        String reg = "([\u4e00-\u9fa5]+)";
        String chinese = "";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        while (m.find()) {
            chinese += m.group(0);
        }
        return chinese;
    }

}
