/*
 * Tracks per-work timers and their time-limit listeners in two maps keyed by WorkGenerationId,
 * both guarded by one lock object.
 */
package com.calvotro.myweek;

import java.util.HashMap;

public final class WorkTimerTracker {
    public static final String TAG = LogFactory.tag("WorkTimer");
    public final HashMap<WorkGenerationId, WorkTimerRunnable> timers = new HashMap<>();
    public final HashMap<WorkGenerationId, TimeLimitListener> listeners = new HashMap<>();
    public final Object lock = new Object();
    public final CalendarHelper scheduler;

    public WorkTimerTracker(CalendarHelper runnableScheduler) {
        this.scheduler = runnableScheduler;
    }

    public final void stopTimer(WorkGenerationId workGenerationId) {
        synchronized(this.lock) {
            // The listener is dropped and a log line written only when a timer was actually
            // registered; stopping an unknown id does nothing.
            if (this.timers.remove(workGenerationId) != null) {
                LogFactory.get().log(TAG, "Stopping timer for " + workGenerationId);
                this.listeners.remove(workGenerationId);
            }

        }
    }

}
