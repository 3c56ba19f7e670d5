package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An entry of the answer of getClueOwnerRequirementInfo; no screen reads its fields. */
public class DecorationInfo implements Serializable {
}
