package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The answer of getUpdateRequirementInfo; no screen reads its fields. */
public class DecorInfo implements Serializable {
}
