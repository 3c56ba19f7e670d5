package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a material is added to the order. */
public class OrderAddEvent implements Serializable {
}
