/*
 * Marker annotation with no members, kept in class files and visible to reflection at run time.
 */
package com.calvotro.myweek;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RetainedAtRuntime2 {
}
