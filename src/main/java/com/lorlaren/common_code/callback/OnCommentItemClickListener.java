/*
 * Single callback giving a clicked comment item's position, a name and an integer type.
 */
package com.lorlaren.common_code.callback;

public interface OnCommentItemClickListener {
    void onItemClickContent(int position, String name, int type);
}
