/*
 * Handles check-state changes for several unrelated screens, with caseIndex choosing both the
 * handler and the type that target is cast to. Indices 0 and every unlisted index write the
 * weekly-notify flag to shared preferences and then broadcast MAIN_ACTION_WEEKLY, from a
 * MonthCalendarFragment or a ReminderFragment. Index 2 updates the notify title on the add-routine
 * form and marks that form as changed. Index 3 hands the new state to a menu item's own listener.
 * A caseIndex that does not match the real target type fails with a ClassCastException when the
 * cast runs.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.calvotro.myweek.ui.activity.AddRoutineActivity;
import com.calvotro.myweek.ui.view.ListItemView;
import com.calvotro.myweek.ui.view.MenuItemView;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction and paired with target. For example, 3 requires target to be a
     * MenuItemView.
     */
    public final int caseIndex;
    public final Object target;

    public CheckChangeListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // There is no case 1, so index 1 and any index other than 0, 2 or 3 go to the
        // ReminderFragment branch.
        switch (this.caseIndex) {
            case 0:
                MonthCalendarFragment monthFragment = (MonthCalendarFragment) this.target;
                monthFragment.logMessage("calendar.weekly_notify_check");
                Context context = monthFragment.getContext();
                if (context != null) {
                    // The flag is stored only while the fragment still has a context. apply()
                    // writes it in the background, so the broadcast below can go out before the
                    // write reaches disk.
                    SharedPreferences.Editor editor = AppContextProvider.getPreferences(context).edit();
                    editor.putBoolean("SETTINGS_WEEKLY_NOTIFY", isChecked);
                    editor.apply();
                }
                // The context is read again, so the broadcast is skipped on its own when the
                // fragment has been detached.
                Context broadcastContext = monthFragment.getContext();
                if (broadcastContext != null) {
                    broadcastContext.sendBroadcast(new Intent("MAIN_ACTION_WEEKLY"));
                    return;
                }
                return;
            case 2:
                ListItemView listItemView = (ListItemView) this.target;
                // When the view has no callback set, the change is ignored: nothing is logged and
                // nothing is marked as changed.
                ItemCallback itemCallback = listItemView.callback;
                if (itemCallback != null) {
                    AddRoutineActivity addRoutineActivity = itemCallback.activity;
                    addRoutineActivity.logMessage("addRoutine.notify");
                    // Only the notify item's title text changes here. The checked state is not
                    // stored anywhere in this method.
                    if (isChecked) {
                        ((AddRoutineBinding) addRoutineActivity.getBinding()).routineForm.getItemNotify().setTitleText(addRoutineActivity.getString(R.string.add_routine_notify_on));
                    } else {
                        ((AddRoutineBinding) addRoutineActivity.getBinding()).routineForm.getItemNotify().setTitleText(addRoutineActivity.getString(R.string.add_routine_notify_off));
                    }
                    // Every toggle sets this flag, even one that returns the switch to its earlier
                    // state.
                    addRoutineActivity.hasUnsavedChanges = true;
                    return;
                }
                return;
            case 3:
                MenuItemView menuItemView = (MenuItemView) this.target;
                ItemSettingListener itemSettingListener = menuItemView.listener;
                // Without a listener attached, the menu item's toggle has no effect here.
                if (itemSettingListener != null) {
                    itemSettingListener.onCheckChanged(isChecked);
                    return;
                }
                return;
            // This mirrors case 0 step for step, using the same preference key and broadcast
            // action, but on a ReminderFragment.
            default:
                ReminderFragment reminderFragment = (ReminderFragment) this.target;
                reminderFragment.logMessage("reminder.weekly_notify_check");
                Context fragmentContext = reminderFragment.getContext();
                if (fragmentContext != null) {
                    SharedPreferences.Editor fragmentEditor = AppContextProvider.getPreferences(fragmentContext).edit();
                    fragmentEditor.putBoolean("SETTINGS_WEEKLY_NOTIFY", isChecked);
                    fragmentEditor.apply();
                }
                Context fragmentBroadcastContext = reminderFragment.getContext();
                if (fragmentBroadcastContext != null) {
                    fragmentBroadcastContext.sendBroadcast(new Intent("MAIN_ACTION_WEEKLY"));
                    return;
                }
                return;
        }
    }
}
