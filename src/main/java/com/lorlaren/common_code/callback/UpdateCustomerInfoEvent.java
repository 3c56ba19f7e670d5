package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the info of a customer changes, so it is fetched again. */
public class UpdateCustomerInfoEvent implements Serializable {
}
