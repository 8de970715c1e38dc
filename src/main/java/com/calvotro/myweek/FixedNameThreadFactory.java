/*
 * Thread factory that gives every thread it makes the same name and the same daemon flag, both
 * fixed at construction.
 */
package com.calvotro.myweek;

import java.util.concurrent.ThreadFactory;

import kotlin.jvm.internal.Intrinsics;

public final class FixedNameThreadFactory implements ThreadFactory {
    public final boolean daemon;
    public final String threadName;

    public FixedNameThreadFactory(String threadName, boolean daemon) {
        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        String str = this.threadName;
        // A null name is not rejected by the constructor; the failure comes here, at the first
        // thread request.
        Intrinsics.checkNotNullParameter(str, "$name");
        Thread thread = new Thread(r, str);
        thread.setDaemon(this.daemon);
        return thread;
    }
}
