/*
 * Empty interface declaring no methods, usable purely as a type tag.
 */
package com.calvotro.myweek;

public interface Marker {}
