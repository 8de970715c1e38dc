/*
 * Holds one process-wide raw HashMap, created once when the class loads.
 */
package com.calvotro.myweek;

import java.util.HashMap;

public abstract class InstanceRegistry {
    public static final HashMap registry;

    static {
        registry = new HashMap<>();
    }
}
