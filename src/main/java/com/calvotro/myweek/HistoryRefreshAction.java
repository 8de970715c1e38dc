/*
 * Rx Action that empties the ReminderHistoryActivity held as the wrapper's target: it sets the
 * activity's reminders to an empty list, pushes that same list into the adapter's delegated items
 * property so both stay in step, then sends two refresh broadcasts.
 */
package com.calvotro.myweek;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import android.content.Intent;

import com.calvotro.myweek.ui.activity.ReminderHistoryActivity;

import io.reactivex.functions.Action;

import java.util.List;

public final class HistoryRefreshAction implements Action {
    public final PresenterWrapper owner;

    public HistoryRefreshAction(PresenterWrapper presenterWrapper) {
        this.owner = presenterWrapper;
    }

    @Override
    public final void run() {
        PresenterWrapper owner = this.owner;
        Intrinsics.checkParameterIsNotNull(owner, "this$0");
        ReminderHistoryActivity reminderHistoryActivity = (ReminderHistoryActivity) owner.target;
        List emptyList = CollectionsKt.emptyList();
        reminderHistoryActivity.reminders = emptyList;
        ReminderAdapter reminderAdapter = reminderHistoryActivity.adapter;
        // A null adapter makes this call throw an uninitialized-property exception naming adapter,
        // so run must follow adapter setup.
        if (reminderAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        KProperty property = ReminderAdapter.properties[0];
        reminderAdapter.itemsDelegate.setValue(reminderAdapter, property, emptyList);
        reminderHistoryActivity.sendBroadcast(new Intent("MAIN_ACTION_REFRESH_WEEK"));
        reminderHistoryActivity.sendBroadcast(new Intent("MAIN_ACTION_REFRESH_CALENDAR"));
    }
}
