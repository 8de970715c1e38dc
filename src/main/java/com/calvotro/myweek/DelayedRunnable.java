/*
 * Runnable that, when run, sets hasUnsavedChanges to false on the held AddReminderActivity; mode 1
 * and every other mode take the same action.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import com.calvotro.myweek.ui.activity.AddReminderActivity;

public final class DelayedRunnable implements Runnable {
    /**
     * Picks the switch branch in run; both branches clear the same flag.
     */
    public final int mode;
    public final AddReminderActivity activity;

    public DelayedRunnable(AddReminderActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 1: {
                AddReminderActivity addReminderActivity = this.activity;
                // Fails fast with an exception if the activity reference is null, before the flag
                // is touched.
                Intrinsics.checkParameterIsNotNull(addReminderActivity, "this$0");
                addReminderActivity.hasUnsavedChanges = false;
                break;
            }
            default: {
                AddReminderActivity addReminderActivity = this.activity;
                Intrinsics.checkParameterIsNotNull(addReminderActivity, "this$0");
                addReminderActivity.hasUnsavedChanges = false;
                break;
            }
        }
    }
}
