/*
 * Supplies a single untyped value through get, which takes no arguments.
 */
package com.calvotro.myweek;

public interface ValueProvider {
    Object get();
}
