package com.lorlaren.common_code.pages.yxj.callback;

/**
 * Type of fragment_study's clickLatestEdu layout variable. The layout declares the variable but
 * binds no expression to it, so nothing is called on it.
 */
public interface OnClickMore {
}
