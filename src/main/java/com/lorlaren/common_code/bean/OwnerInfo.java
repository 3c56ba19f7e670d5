package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of getOwnerBasicInfo. No first-commit line reads a member of it. */
public class OwnerInfo implements Serializable {
}
