/*
 * Holds one static LinkedHashMap, created at class load, whose iteration follows insertion order.
 */
package com.calvotro.myweek;

import java.util.LinkedHashMap;

public abstract class OrderedInstanceRegistry {
    public static final LinkedHashMap instances = new LinkedHashMap();
}
