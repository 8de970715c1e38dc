/*
 * Abstract Runnable holding a millisecond interval and a LogFactory callback; subclasses supply
 * run.
 */
package com.calvotro.myweek;

public abstract class TimedTask implements Runnable {
    public LogFactory callback;
    public long intervalMillis;

    public TimedTask(long intervalMillis, LogFactory callback) {
        this.intervalMillis = intervalMillis;
        this.callback = callback;
    }
}
