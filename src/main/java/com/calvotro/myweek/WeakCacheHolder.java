/*
 * Holds one shared WeakHashMap; an entry disappears once its key is garbage collected.
 */
package com.calvotro.myweek;

import java.util.WeakHashMap;

public final class WeakCacheHolder {
    public static final WeakCacheHolder INSTANCE = new WeakCacheHolder();
    public static final WeakHashMap weakCache = new WeakHashMap();
}
