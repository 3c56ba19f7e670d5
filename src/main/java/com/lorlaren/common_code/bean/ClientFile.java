package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The answer of getClueOwnerSummaryInfo; no screen reads its fields. */
public class ClientFile implements Serializable {
}
