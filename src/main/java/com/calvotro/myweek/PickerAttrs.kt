package com.calvotro.myweek

/** The wheel picker attributes (R.styleable.WheelPicker), read by position by the pickers. */
object PickerAttrs {
    /**
     * Pass to obtainStyledAttributes and read each value by its R.styleable.WheelPicker_* index.
     */
    @JvmField
    val attributes: IntArray = R.styleable.WheelPicker
}
