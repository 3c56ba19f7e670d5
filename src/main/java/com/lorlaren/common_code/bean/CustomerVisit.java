package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Shell: to be filled with the members that its callers use. */
public class CustomerVisit implements Serializable {

    public static class ListBean implements Serializable {
    }

    public static class OwnerInfoBean implements Serializable {
    }

    public static class ProjectInfoBean implements Serializable {
    }
}
