package com.calvotro.myweek

import com.calvotro.myweek.ui.view.picker.RepeatPicker

/** Gives the count and type wheels of a RepeatPicker their picker. */
class RepeatPickerHolder(val picker: RepeatPicker)
