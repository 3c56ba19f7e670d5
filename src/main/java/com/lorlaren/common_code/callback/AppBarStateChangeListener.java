package com.lorlaren.common_code.callback;

/** Shell: to be filled with the members that its callers use. */
public interface AppBarStateChangeListener {
}
