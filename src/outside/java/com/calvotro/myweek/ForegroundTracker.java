/*
 * Listens to activity lifecycle callbacks, counts started and resumed activities, and derives two
 * flags from them, foreground and appVisible. Starts raise startedCount and stops lower it,
 * clamped at zero, and resumes and pauses do the same for resumedCount. When the last resumed
 * activity pauses, a delayed check is posted on the handler 700 ms later, and a first resume while
 * foreground is false cancels it. The first start and the last stop each walk the listener set and
 * flip appVisible.
 */
package com.calvotro.myweek;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public int startedCount;
    public int resumedCount;
    public boolean foreground;
    public boolean appVisible;
    public final Handler handler;
    public final CopyOnWriteArraySet listeners;
    public final DelayedCheckRunnable delayedCheck;

    public ForegroundTracker(Handler handler) {
        this.startedCount = 0;
        this.resumedCount = 0;
        // Both flags start true before any lifecycle callback arrives.
        this.foreground = true;
        this.appVisible = true;
        // A copy-on-write set allows iteration while listeners are added or removed, without
        // ConcurrentModificationException.
        this.listeners = new CopyOnWriteArraySet();
        this.delayedCheck = new DelayedCheckRunnable(this, 3);
        this.handler = handler;
    }

    public final void notifyListeners() {
        // Acts only once no activity remains started.
        if (this.startedCount != 0) {
            return;
        }
        if (this.foreground) {
            Iterator iter = this.listeners.iterator();
            Crashes t;
            while (iter.hasNext()) {
                t = (Crashes) iter.next();
                t.getClass();
            }
            this.appVisible = true;
        }
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // A pause with nothing started clears appVisible.
        if (this.startedCount == 0) {
            this.appVisible = false;
        }
        int temp = this.resumedCount;
        if (temp == 0) {
            this.foreground = false;
        }
        // The decrement is clamped, so an unmatched pause leaves the count at 0 rather than -1.
        temp--;
        this.resumedCount = Math.max(temp, 0);
        if (this.resumedCount == 0) {
            // When the last resumed activity pauses, delayedCheck is scheduled 700 ms later
            // instead of running at once.
            this.handler.postDelayed(this.delayedCheck, 700);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.resumedCount++;
        int temp = this.resumedCount;
        // Only the step from zero to one resumed activity is handled.
        if (temp != 1) {
            return;
        }
        if (!this.foreground) {
            this.handler.removeCallbacks(this.delayedCheck);
            return;
        }
        this.foreground = false;
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.startedCount++;
        // Only the first started activity, and only while appVisible is true, triggers the
        // listener pass.
        if (this.startedCount != 1 || !this.appVisible) {
            return;
        }
        Iterator iter = this.listeners.iterator();
        while (iter.hasNext()) {
            Crashes t = (Crashes) iter.next();
            t.getClass();
        }
        this.appVisible = false;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Clamped at zero like resumedCount, then checked for the last stop.
        this.startedCount = Math.max(this.startedCount - 1, 0);
        notifyListeners();
    }
}
