package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of submitProjectChangeSave. No first-commit line reads a member of it. */
public class ProjectChangeSaveBean implements Serializable {
}
