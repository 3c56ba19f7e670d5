package com.lorlaren.common_code.callback;

/** A click on the head image of the item at {@code position}. */
public interface OnClickHeaderImgListener {
    void clickImg(int position);
}
