/*
 * Process-wide singleton that posts Runnables to the main Looper through a lazily created handler.
 */
package com.calvotro.myweek;

import android.os.Looper;

public final class MainThreadExecutor extends AppContextProvider {
    public static final ExecutorAdapter defaultFactory = new ExecutorAdapter(0);
    public static volatile MainThreadExecutor instance;

    public final HandlerHolder handlerHolder = new HandlerHolder();

    /**
     * Double-checked locking: the volatile instance lets the fast path skip the lock once it is
     * set, and the second check inside the lock keeps two racing threads from creating two
     * instances.
     */
    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
            return instance;
        }
    }

    public final void postToMainThread(Runnable runnable) {
        HandlerHolder handlerHolder = this.handlerHolder;
        // The main-thread handler is created lazily on first use
        if (handlerHolder.mainHandler == null) {
            synchronized (handlerHolder.lock) {
                if (handlerHolder.mainHandler == null) {
                    // Checked again under the lock so only one handler is created when threads
                    // race.
                    handlerHolder.mainHandler = HandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        handlerHolder.mainHandler.post(runnable);
    }
}
