package com.calvotro.myweek

/** The month calendar's date selection: the selected date, if any. */
class DateSelection private constructor() {
    /**
     * This is null while no date is selected.
     */
    var date: Any? = null

    companion object {
        /**
         * One selection is shared by the whole process.
         */
        @JvmField val INSTANCE = DateSelection()
    }
}
