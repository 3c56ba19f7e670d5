package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An entry of the answer of getCustomerFinishPriceList; no screen reads its fields. */
public class CustomerPriceBean implements Serializable {
}
