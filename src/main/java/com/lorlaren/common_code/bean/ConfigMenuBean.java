package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An entry of the answer of getConfigMenu; no screen reads its fields. */
public class ConfigMenuBean implements Serializable {
}
