/*
 * Stand-in for Robust's hot-patch runtime (com.meituan.robust), which no registry serves: marks a
 * method as changed for the patch generator, which this build does not run.
 */
package com.meituan.robust.patch.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface Modify {
}
