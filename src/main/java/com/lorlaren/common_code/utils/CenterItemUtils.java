/*
 * Picks, from a list of position and offset pairs, the entry whose differ value is smallest.
 */
package com.lorlaren.common_code.utils;

import java.util.List;

public class CenterItemUtils {

    public static class CenterViewItem {
        public int position;
        public int differ;
        public CenterViewItem(int position, int differ) {
            this.position = position;
            this.differ = differ;
        }
    }

    public static CenterViewItem getMinDifferItem(List<CenterViewItem> differList) {
        // The list must be non-empty; get(0) throws on an empty list.
        CenterViewItem mItem = differList.get(0);
        for (int i = 0; i < differList.size(); i++) {
            // Using <= lets later entries win ties: with differ values 5, 3, 3 the second 3 is
            // returned.
            if (differList.get(i).differ <= mItem.differ) {
                mItem = differList.get(i);
            }
        }
        return mItem;
    }
}
