package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An entry of the answer of getInspectionListData; no screen reads its fields. */
public class InspectionItemBean implements Serializable {
}
