package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of getUserCardInfo. No first-commit line reads a member of it. */
public class UserCardInfo implements Serializable {
}
