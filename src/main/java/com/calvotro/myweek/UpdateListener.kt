package com.calvotro.myweek

/**
 * A screen's entry in the update helper's listener list (UpdateHelper.updateListeners), added while
 * the screen lives: 14 MainActivity, 19 SettingActivity. Nothing in the app notifies it yet.
 */
class UpdateListener(@JvmField val kind: Int)
