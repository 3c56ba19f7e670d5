package com.lorlaren.common_code.utils;

import com.lorlaren.common_code.bean.SkuAttrInfoBean;

import java.util.List;

/**
 * Arrangements of a sku's attributes, as the order dialog matches them.
 */
public class CombinationUtils {

    /**
     * Adds to result every ordered selection of count attributes out of attrs (P(n, count)
     * strings), each written "label#value" and joined by ";", e.g. "size#L;color#red" and
     * "color#red;size#L". The order dialog builds its keys in selection order, so every order is
     * listed.
     */
    public static void arrangementSelect(SkuAttrInfoBean[] attrs, int count, List<String> result) {
        if (attrs == null || count <= 0 || count > attrs.length) {
            return;
        }
        arrange(attrs, count, new boolean[attrs.length], new StringBuilder(), 0, result);
    }

    private static void arrange(SkuAttrInfoBean[] attrs, int count, boolean[] used, StringBuilder key,
                                int depth, List<String> result) {
        if (depth == count) {
            result.add(key.toString());
            return;
        }
        for (int i = 0; i < attrs.length; i++) {
            if (used[i]) {
                continue;
            }
            int length = key.length();
            if (depth > 0) {
                key.append(";");
            }
            key.append(attrs[i].getLabel()).append("#").append(attrs[i].getValue());
            used[i] = true;
            arrange(attrs, count, used, key, depth + 1, result);
            used[i] = false;
            key.setLength(length);
        }
    }
}
