package com.calvotro.myweek;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvotro.myweek.ui.view.picker.ScheduleTimePicker;

/**
 * Binding of activity_add_routine: the routine form (include_add_routine), the time-slot picker
 * and the toolbar.
 */
public final class AddRoutineBinding implements ActivityBinding {
    public final ConstraintLayout root;
    public final RoutineFormBinding routineForm;
    public final ScheduleTimePicker timePicker;
    public final ToolbarBinding toolbar;

    public AddRoutineBinding(ConstraintLayout root, RoutineFormBinding routineForm, ScheduleTimePicker timePicker, ToolbarBinding toolbar) {
        this.root = root;
        this.routineForm = routineForm;
        this.timePicker = timePicker;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
