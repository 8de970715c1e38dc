/*
 * Node pairing a Runnable with an Executor, chained through the mutable next field; SENTINEL holds
 * null for both.
 */
package com.calvotro.myweek;

import java.util.concurrent.Executor;

public final class TaskNode {
    public static final TaskNode SENTINEL = new TaskNode(null, null);
    public TaskNode next;
    public final Runnable task;
    public final Executor executor;

    public TaskNode(Runnable runnable, Executor executor) {
        this.task = runnable;
        this.executor = executor;
    }
}
