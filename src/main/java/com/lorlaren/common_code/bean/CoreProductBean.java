package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An entry of the answer of getCoreProductList; no screen reads its fields. */
public class CoreProductBean implements Serializable {
}
