package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Shell: to be filled with the members that its callers use. */
public class ProjectRemarkBean implements Serializable {
}
