/*
 * Holds mutable state for one service component: started flag, pending queue, retry count and
 * connection holder.
 */
package com.calvotro.myweek;

import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ServiceRecord {
    public final ComponentName componentName;
    public boolean started;
    public final ArrayDeque pendingQueue;
    public int retryCount;
    public ServiceConnectionHolder service;

    /**
     * Begins not started, with an empty queue, zero retries and no connection holder.
     */
    public ServiceRecord(ComponentName componentName) {
        started = false;
        pendingQueue = new ArrayDeque();
        retryCount = 0;
        this.componentName = componentName;
    }
}
