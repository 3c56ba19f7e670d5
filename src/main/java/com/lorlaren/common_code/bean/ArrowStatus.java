package com.lorlaren.common_code.bean;

/** Shell: to be filled with the members that its callers use. */
public enum ArrowStatus {

    UP, DOWN
}
