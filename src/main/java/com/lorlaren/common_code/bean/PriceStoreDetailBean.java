package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An item of the getPriceStoreDetailList reply. No first-commit line reads a member of it. */
public class PriceStoreDetailBean implements Serializable {
}
