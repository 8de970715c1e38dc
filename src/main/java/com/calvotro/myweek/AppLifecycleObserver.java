/*
 * When the app comes to the foreground and AppHolder holds a current activity, refreshes AppHolder
 * state, passes the presentation context and data to its listener, then shows a presentation for
 * that activity tagged "app_foreground"; the stop handler does nothing.
 */
package com.calvotro.myweek;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class AppLifecycleObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private final void onAppStart() {
        Log.d("CSPresentationManager", "onAppStart " + AppHolder.currentActivity);
        Activity activity = AppHolder.currentActivity;
        if (activity != null) {
            AppHolder.refreshState();
            AppHolder.getListener().onAppStart(AppHolder.getPresentationContext(), AppHolder.presentationData);
            AppHolder.showPresentation(activity, "app_foreground");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private final void onAppBackground() {
    }
}
