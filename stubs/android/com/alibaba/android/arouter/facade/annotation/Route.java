// Stand-in for ARouter (com.alibaba.android.arouter): the served one finds routes by scanning dex files, which a JVM lacks, and needs android.support: the route annotation.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an activity as the target of a path; read at run time by ARouter. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
