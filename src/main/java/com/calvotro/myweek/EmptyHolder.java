/*
 * Declares a final class with no fields, methods or behavior.
 */
package com.calvotro.myweek;

public final class EmptyHolder {}
