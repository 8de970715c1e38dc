package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ZCity
import io.reactivex.functions.BiFunction

/**
 * Zips a screen's reminders with the city of the device's zone (every kind alike): each reminder
 * gets that city's name as its local city name. Returns the reminders.
 */
class ZipCombiner(@JvmField val kind: Int) : BiFunction<Any, Any, Any> {
    /**
     * Both arguments arrive untyped; a first value that is not a list fails the cast, and the city
     * is only cast once there is a reminder to set.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(reminders: Any, city: Any): Any {
        (reminders as List<Reminder>).forEach { it.localCityName = (city as ZCity).cityName }
        // The list passed in is returned, its reminders changed in place.
        return reminders
    }
}
