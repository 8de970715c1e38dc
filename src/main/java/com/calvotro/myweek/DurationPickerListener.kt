package com.calvotro.myweek

import com.calvotro.myweek.ui.view.picker.DurationPicker

/** Gives the hour and minute wheels of a DurationPicker their picker. */
class DurationPickerListener(val picker: DurationPicker)
