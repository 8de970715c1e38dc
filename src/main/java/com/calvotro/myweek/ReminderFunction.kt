package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ZCity
import io.reactivex.functions.Function

/**
 * Gives a reminder kept in another time zone the names of the cities it is shown with, by kind:
 * 0 takes its own city (a ZCity); 1, 2 and 3 take the pair (its city, the city of the device's
 * zone) that zipping the two lookups gives. Returns the reminder.
 */
class ReminderFunction(val reminder: Reminder, val kind: Int) : Function<Any, Reminder>, (Any) -> Reminder {
    override fun apply(value: Any): Reminder = invoke(value)

    override fun invoke(value: Any): Reminder = when (kind) {
        0 -> reminder.convertLocalTime(value as ZCity)
        else -> (value as Pair<*, *>).let {
            // second is the device zone's city and first is the reminder's own city. Swapping them
            // in the zip would swap their roles.
            reminder.localCityName = (it.second as ZCity).cityName
            reminder.convertLocalTime(it.first as ZCity)
        }
    }
}
