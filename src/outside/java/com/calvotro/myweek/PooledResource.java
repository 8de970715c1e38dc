/*
 * Abstract per-thread handle to a RealmCore, with a thread-local slot and an atomic count,
 * starting at zero, for subclasses to use.
 */
package com.calvotro.myweek;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class PooledResource {
    public final ThreadLocal localRef = new ThreadLocal();
    public final AtomicInteger refCount = new AtomicInteger(0);

    public abstract void attach(RealmCore realmCore);

    public abstract RealmCore acquire();

    public abstract boolean isActive();

    public abstract void release();

    public abstract int size();
}
