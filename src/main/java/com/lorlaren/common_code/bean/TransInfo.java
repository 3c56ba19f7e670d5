package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Transfer data read from a scanned hand-over QR code. No first-commit line reads a member of it. */
public class TransInfo implements Serializable {
}
