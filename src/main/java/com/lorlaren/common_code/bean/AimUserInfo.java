package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The user a CRM feed event is aimed at; no screen reads its fields. */
public class AimUserInfo implements Serializable {
}
