/*
 * Marker annotation kept in class files and readable by reflection at runtime.
 */
package com.calvotro.myweek;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RetainedAtRuntime {}
