/*
 * Thin wrappers over the Android back-dispatch API. They get an Activity's dispatcher, register a
 * BackAction wrapped as an OnBackInvokedCallback, and later unregister it with the object that
 * registration returned.
 */
package com.calvotro.myweek;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import j$.util.Objects;

public abstract class OnBackInvokedCompat {
    public static OnBackInvokedDispatcher getDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, BackAction backAction) {
        // Fails before anything is registered if backAction is null.
        Objects.requireNonNull(backAction);
        BackCallbackWrapper onBackInvokedCallback = new BackCallbackWrapper(backAction, 0);
        BackDispatcherCompat.register((OnBackInvokedDispatcher) dispatcher, onBackInvokedCallback);
        // Callers keep this wrapper, since it is the object unregisterBackCallback needs.
        return onBackInvokedCallback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
