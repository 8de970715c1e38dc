/*
 * Forwards picker and list item events to an AddReminderActivity, writing the picked values into
 * its fields, updating the matching row's summary and setting its unsaved-changes flag. One
 * instance serves all four listener interfaces, and the kind passed at construction is read only
 * by markChanged.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import com.calvotro.myweek.ui.activity.AddReminderActivity;
import com.calvotro.myweek.ui.view.ListItemView;
import com.calvotro.myweek.ui.view.picker.DurationPicker;
import com.calvotro.myweek.ui.view.picker.RepeatPicker;

public final class PickerCallback implements ItemTextChangeListener, ItemDoneActionListener, RepeatPicker.OnRepeatChangeCallback, DurationPicker.OnDurationChangeCallback {
    public final int kind;
    public final AddReminderActivity activity;

    public PickerCallback(AddReminderActivity addReminderActivity, int kind) {
        this.kind = kind;
        this.activity = addReminderActivity;
    }

    @Override
    public void markChanged() {
        // Both branches set the same flag, so every kind marks the reminder as changed.
        switch (this.kind) {
            case 0:
                this.activity.hasUnsavedChanges = true;
                return;
            default:
                this.activity.hasUnsavedChanges = true;
                return;
        }
    }

    @Override
    public void confirm() {
        AddReminderActivity addReminderActivity = this.activity;
        // The pickers are hidden before the done button is clicked programmatically, so its click
        // handler runs with no picker open.
        AddReminderActivity.hidePickers(addReminderActivity);
        addReminderActivity.getBinding().doneButton.performClick();
    }

    public void onDurationChanged(int hours, int minutes, String displayed) {
        // displayed goes straight into the row summary; a null value throws before any field of
        // the activity changes.
        Intrinsics.checkNotNullParameter(displayed, "displayed");
        AddReminderActivity addReminderActivity = this.activity;
        // Stored in minutes: 2 hours and 15 minutes give 135.
        addReminderActivity.duration = (hours * 60) + minutes;
        ListItemView itemDuration = addReminderActivity.getBinding().itemDuration;
        Intrinsics.checkNotNullExpressionValue(itemDuration, "itemDuration");
        ListItemView.setSummary(itemDuration, displayed);
        addReminderActivity.hasUnsavedChanges = true;
    }

    public void onRepeatChanged(int first, int second, String displayed) {
        Intrinsics.checkNotNullParameter(displayed, "displayed");
        AddReminderActivity addReminderActivity = this.activity;
        // The arguments cross over: second becomes repeatType and first becomes repeatUnit.
        addReminderActivity.repeatType = second;
        addReminderActivity.repeatUnit = first;
        ListItemView itemRepeat = addReminderActivity.getBinding().itemRepeat;
        Intrinsics.checkNotNullExpressionValue(itemRepeat, "itemRepeat");
        ListItemView.setSummary(itemRepeat, displayed);
        addReminderActivity.hasUnsavedChanges = true;
    }
}
