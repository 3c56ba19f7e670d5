package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of putAppTransOutInfo. No first-commit line reads a member of it. */
public class TransOut implements Serializable {
}
