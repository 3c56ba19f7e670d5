package com.lorlaren.common_code.bean;

/** Which way an expand/collapse arrow points. */
public enum ArrowStatus {
    UP,
    DOWN
}
