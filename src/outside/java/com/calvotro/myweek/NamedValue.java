/*
 * Abstract named value source whose toString yields the name, while subclasses supply getValue.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

public abstract class NamedValue {
    public final boolean enabled;
    public final String name;
    /**
     * Holds -1 until something assigns a timestamp.
     */
    public long lastTimestamp = -1;
    public TaskQueue owner;

    public abstract long getValue();

    public NamedValue(String name, boolean enabled) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.enabled = enabled;
    }

    public final String toString() {
        return this.name;
    }
}
