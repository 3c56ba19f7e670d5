package com.lorlaren.common_code.bean;

/**
 * The value of a place field of a clue form as the field's view writes it: the same JSON as
 * LocationBean, which reads it back.
 */
public class LocationViewBean extends LocationBean {

    /** The coordinates of the place. */
    public static class LocationBean extends com.lorlaren.common_code.bean.LocationBean.LocationBean1 {
    }
}
