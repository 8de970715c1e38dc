/*
 * Builds an int array once, when the class loads, indexed by LifecycleEvent ordinal, that maps
 * ON_CREATE through ON_ANY to 1 through 7.
 */
package com.calvotro.myweek;

// Lookup table from lifecycle event ordinals to switch case indices.
public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$com$clover$myweek$LifecycleEvent;

    static {
        // Sized by the number of constants at runtime; ordinals left unset stay 0, which matches
        // no case.
        int[] map = new int[LifecycleEvent.all().length];
        try {
            // Each entry has its own try, so a constant missing at runtime raises
            // NoSuchFieldError, is skipped, and leaves the other entries mapped.
            map[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$clover$myweek$LifecycleEvent = map;
    }
}
