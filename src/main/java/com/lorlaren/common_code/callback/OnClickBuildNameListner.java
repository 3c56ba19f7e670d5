package com.lorlaren.common_code.callback;

/** A click on the site name of the item at {@code position}. */
public interface OnClickBuildNameListner {
    void onClick(int position);
}
