package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of clueCreate. No first-commit line reads a member of it. */
public class ResultClueEntry implements Serializable {
}
