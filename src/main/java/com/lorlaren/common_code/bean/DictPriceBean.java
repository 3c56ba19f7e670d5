package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The answer of dictCompanySysList; no screen reads its fields. */
public class DictPriceBean implements Serializable {
}
