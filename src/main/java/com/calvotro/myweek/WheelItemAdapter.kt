package com.calvotro.myweek

/**
 * The items of a PickerBase wheel and the text each one shows.
 */
open class WheelItemAdapter {
    var items: List<Any?> = emptyList()

    /**
     * A position outside items throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Any? = items[position]

    /**
     * A null item shows as "null".
     */
    open fun getItemText(position: Int): String = items[position].toString()
}
