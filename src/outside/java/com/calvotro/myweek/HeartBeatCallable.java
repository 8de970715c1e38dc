/*
 * Callable that runs one of two static DefaultHeartBeatController operations on the stored
 * controller. Mode 0 picks the first, and any other mode value picks the second; the choice is
 * made at construction and read on each call.
 */
package com.calvotro.myweek;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {
    public final int mode;
    public final DefaultHeartBeatController controller;

    public HeartBeatCallable(DefaultHeartBeatController defaultHeartBeatController, int mode) {
        this.mode = mode;
        this.controller = defaultHeartBeatController;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                return DefaultHeartBeatController.a(this.controller);
            default:
                return DefaultHeartBeatController.d(this.controller);
        }
    }
}
