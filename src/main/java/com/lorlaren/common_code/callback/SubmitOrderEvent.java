package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the arrival of an order is accepted. */
public class SubmitOrderEvent implements Serializable {
}
