/*
 * Runtime-retained field annotation that carries a maximum length and a not-null flag, readable by
 * reflection.
 */
package com.calbedex.track.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CheckField {
	int maxLength() default 0;
	boolean notNull() default false;
}
