package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a clue changes, so its dynamics load again. */
public class UpdateClueDynamicListEvent implements Serializable {
}
