package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;

/** Shell: to be filled with the members that its callers use. */
public class LogisticsJsonBean implements Serializable {
}
