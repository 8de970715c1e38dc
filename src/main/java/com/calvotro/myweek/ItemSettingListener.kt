package com.calvotro.myweek

/** Told by a MenuItemView when its switch is turned on or off. */
interface ItemSettingListener {
    /**
     * checked is the switch's state after the change.
     */
    fun onCheckChanged(checked: Boolean)
}
