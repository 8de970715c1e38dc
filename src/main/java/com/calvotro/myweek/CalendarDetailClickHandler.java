/*
 * A one-argument lambda used as a click handler on the calendar detail screen; the kind fixed at
 * construction decides the action, and the clicked view must be non-null.
 */
package com.calvotro.myweek;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.calvotro.myweek.ui.activity.CalendarDetailActivity;

public final class CalendarDetailClickHandler extends Lambda implements Function1 {

    public final int kind;
    public final CalendarDetailActivity activity;

    public CalendarDetailClickHandler(CalendarDetailActivity calendarDetailActivity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = calendarDetailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        // Kind 0 closes the activity and any other value starts adding a reminder; both return
        // Unit, as Function1 callers expect.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "it");
                this.activity.finish();
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(view, "it");
                this.activity.startAddReminder();
                return Unit.INSTANCE;
        }
    }
}
