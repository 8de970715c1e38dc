package com.calvotro.myweek;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.myweek.ui.view.ListItemView;
import com.calvotro.myweek.ui.view.picker.DateAndTimePicker;
import com.calvotro.myweek.ui.view.picker.DurationPicker;
import com.calvotro.myweek.ui.view.picker.RepeatPicker;

/**
 * Binding of activity_add_reminder. The handlers name some rows twice (itemName/nameInput,
 * itemNote/noteInput, itemTime/dayItem/itemDate, itemRepeat/repeatItem, itemDuration/durationItem,
 * dayPicker/dateTimePicker, the toolbar's done button doneButton); both names hold the same view.
 */
public final class AddReminderBinding implements ActivityBinding {
    public final ConstraintLayout root;
    public final DateAndTimePicker dayPicker, dateTimePicker;
    public final DurationPicker durationPicker;
    public final ListItemView itemDuration, durationItem;
    public final ListItemView itemName, nameInput;
    public final ListItemView itemNote, noteInput;
    public final ListItemView itemRepeat, repeatItem;
    public final ListItemView itemTime, dayItem, itemDate;
    public final ListItemView itemTimeZone;
    public final RepeatPicker repeatPicker;
    public final RecyclerView rvColor;
    public final ToolbarBinding toolbar;
    public final ImageButton doneButton;

    /**
     * Takes one view per row; the alias fields are filled from the same arguments.
     */
    public AddReminderBinding(ConstraintLayout root, DateAndTimePicker dayPicker, DurationPicker durationPicker,
            ListItemView itemDuration, ListItemView itemName, ListItemView itemNote, ListItemView itemRepeat,
            ListItemView itemTime, ListItemView itemTimeZone, RepeatPicker repeatPicker, RecyclerView rvColor,
            ToolbarBinding toolbar) {
        this.root = root;
        // A chained assignment: both names hold the same reference, so a change through either
        // shows in the other.
        this.dayPicker = this.dateTimePicker = dayPicker;
        this.durationPicker = durationPicker;
        this.itemDuration = this.durationItem = itemDuration;
        this.itemName = this.nameInput = itemName;
        this.itemNote = this.noteInput = itemNote;
        this.itemRepeat = this.repeatItem = itemRepeat;
        // Three names, one view.
        this.itemTime = this.dayItem = this.itemDate = itemTime;
        this.itemTimeZone = itemTimeZone;
        this.repeatPicker = repeatPicker;
        this.rvColor = rvColor;
        this.toolbar = toolbar;
        // toolbar must not be null here, or the constructor throws NullPointerException.
        this.doneButton = toolbar.buttonRight;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
