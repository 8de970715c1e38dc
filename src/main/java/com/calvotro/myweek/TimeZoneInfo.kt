package com.calvotro.myweek

import java.util.TimeZone

/** The time zone part of an analytics session: id and raw offset in seconds. */
class TimeZoneInfo {
    val id: String = TimeZone.getDefault().id
    /**
     * The raw offset ignores daylight saving: UTC+1 gives "3600" all year. Both values are read
     * once, at construction.
     */
    val offset: String = (TimeZone.getDefault().rawOffset / 1000).toString()
}
