package com.calvotro.myweek

/** What WeekView knows of the page that shows it: the week timetable fragment. */
class ActivityPresenterHolder(@JvmField val fragment: CalendarFragment?)
