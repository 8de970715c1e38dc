/*
 * A deferred runnable whose caseIndex picks what to do with the stored int value. Index 0 hands
 * the value to a DateTimeUtils target. Any other index applies it to the view held by a
 * SideSheetBehavior, and does nothing when that behavior currently yields no view.
 */
package com.calvotro.myweek;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DelayedActionRunnable implements Runnable {
    public final int caseIndex;
    public final Object target;
    public final int value;

    public DelayedActionRunnable(Object target, int value, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                ((DateTimeUtils) this.target).handleValue(this.value);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // The view is fetched only when the runnable executes, so a sheet whose view has
                // gone by then is left alone.
                View view = (View) sideSheetBehavior.p.get();
                if (view != null) {
                    sideSheetBehavior.t(this.value, view, false);
                    return;
                }
                return;
        }
    }
}
