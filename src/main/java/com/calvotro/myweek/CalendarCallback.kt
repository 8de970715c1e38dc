package com.calvotro.myweek

/** What the month calendar tells its page: a tapped day, or the new built range after more months were added. */
typealias CalendarCallback = (Any?) -> Any?
