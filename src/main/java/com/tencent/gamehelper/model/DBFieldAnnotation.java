/*
 * Kept at run time and allowed only on fields, so code can read it from a DBItem field by
 * reflection.
 */
package com.tencent.gamehelper.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column options of a DBItem field: primaryKey 1 makes it the auto-increment key, defValue is
 * the column's default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBFieldAnnotation {
	int primaryKey() default 0;

	String defValue() default "";
}
