package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a camera of a site is added, changed or removed. */
public class OnMonitorEvent implements Serializable {
}
