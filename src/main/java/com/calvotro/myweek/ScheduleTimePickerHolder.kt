package com.calvotro.myweek

import com.calvotro.myweek.ui.view.picker.ScheduleTimePicker

/** Gives the four wheels of a ScheduleTimePicker their picker. */
class ScheduleTimePickerHolder(val picker: ScheduleTimePicker)
