package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of getXcxCode. No first-commit line reads a member of it. */
public class QRcodeBean implements Serializable {
}
