package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import com.calvotro.myweek.ui.activity.ReminderHistoryActivity;

import io.reactivex.functions.Action;

public final class HistoryRefreshAction implements Action {
    public final PresenterWrapper owner;

    public HistoryRefreshAction(PresenterWrapper presenterWrapper) {
        this.owner = presenterWrapper;
    }

    @Override
    public final void run() {
        PresenterWrapper owner = this.owner;
        Intrinsics.checkParameterIsNotNull(owner, "this$0");
        // The wrapper's target must be the history activity, or the cast throws.
        ReminderHistoryActivity reminderHistoryActivity = (ReminderHistoryActivity) (ReminderHistoryView) owner.target;
        EmptyItemList emptyList = EmptyItemList.INSTANCE;
        reminderHistoryActivity.reminders = emptyList;
        ReminderAdapter reminderAdapter = reminderHistoryActivity.adapter;
        // A missing adapter means the view was never set up, so this throws instead of continuing.
        if (reminderAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        PropertyRef property = ReminderAdapter.properties[0];
        reminderAdapter.itemsDelegate.setValue(reminderAdapter, property, emptyList);
        // After the list is emptied, the week and calendar screens are told to refresh.
        reminderHistoryActivity.sendBroadcast(new Intent("MAIN_ACTION_REFRESH_WEEK"));
        reminderHistoryActivity.sendBroadcast(new Intent("MAIN_ACTION_REFRESH_CALENDAR"));
    }
}
