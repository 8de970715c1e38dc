/*
 * Caches the processor count the runtime reports when the class loads.
 */
package com.calvotro.myweek;

public abstract class ProcessorInfo {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
}
