/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.calvotro.myweek;

public abstract class AbstractBase {
}
