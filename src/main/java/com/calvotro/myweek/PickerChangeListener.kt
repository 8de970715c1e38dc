package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.AddRoutineActivity

/** Registers AddRoutineActivity with its ScheduleTimePicker, which writes picked times into it. */
class PickerChangeListener(val activity: AddRoutineActivity)
