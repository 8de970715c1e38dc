/*
 * Holds one SharedValue instance, created at class load and shared by all callers.
 */
package com.calvotro.myweek;

public abstract class SharedHolder {
    public static final SharedValue instance = new SharedValue();
}
