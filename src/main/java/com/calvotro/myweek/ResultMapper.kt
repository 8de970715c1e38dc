/*
 * Maps an untyped value to another through an RxJava Function, with the branch fixed by the kind
 * number given at construction. Most branches cast the input to a list of reminders and pass it
 * on, or pick its first element. Others convert reminders that are not in the local timezone by
 * looking up their city, advance repeat times and split reminders by expiry, or run single
 * reminders through ReminderFilter. Kinds 7 and 9 return a Flowable, not a reminder, so the caller
 * must flatten that result.
 */
package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.WeekTable
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * kind is fixed for the instance, so one mapper always takes the same branch in apply.
 */
class ResultMapper(val kind: Int) : Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun apply(data: Any): Any {
        // Generic casts are unchecked: "as List<Reminder>" checks only that data is a List, so a
        // wrong element type fails later, where an element is used.
        when (kind) {
            0 -> return data as List<Reminder>
            // The !! throws NullPointerException when FILTER_14 returns null, and that error goes
            // into the stream that runs this function.
            1 -> return ReminderFilter.FILTER_14(data as Reminder)!!
            2 -> {
                data as List<Reminder>
                // Each reminder with isLocalTimezone false gets a city lookup by cityID, and
                // convertLocalTime is called with that city in the subscriber; the same list
                // instance is returned.
                data.forEach {
                    if (!it.isLocalTimezone) {
                        DatabaseHolder.queryCitySingle(it.cityID)
                                .subscribe { city -> it.convertLocalTime(city) }
                    }
                }
                return data
            }
            3 -> return data as List<Reminder>
            4 -> return ReminderFilter.FILTER_15(data as Reminder)!!
            5 -> return data as List<Reminder>
            6 -> return data as List<Reminder>
            7 -> {
                data as Reminder
                // Non-local reminders emit whatever convertLocalTime returns for the looked-up
                // city, with the lookup subscribed on the io scheduler; local reminders emit
                // themselves unchanged.
                return if (!data.isLocalTimezone) DatabaseHolder.queryCitySingle(data.cityID)
                    .subscribeOn(Schedulers.io()).map { data.convertLocalTime(it) }
                    .toFlowable() else Flowable.just(data)
            }
            8 -> return data as List<Reminder>
            9 -> {
                data as Reminder
                return if (!data.isLocalTimezone) DatabaseHolder.queryCitySingle(data.cityID)
                    .subscribeOn(Schedulers.io()).map { data.convertLocalTime(it) }
                    .toFlowable() else Flowable.just(data)
            }
            10 -> {
                data as List<Reminder>
                val result = ArrayList<Reminder>()
                for (reminder in data) {
                    // The repeat time is advanced before isExpired is read, so expiry reflects the
                    // updated time; with three reminders of which one is expired after the update,
                    // the result holds two.
                    reminder.toFirstRepeatTime(includeToday = false)
                    if (!reminder.isExpired) {
                        result.add(reminder)
                    }
                }
                return CollectionUtils.toList(result)
            }
            12 -> {
                data as List<Reminder>
                val result = ArrayList<Reminder>()
                for (reminder in data) {
                    // Mirrors kind 10 but keeps only expired reminders and uses
                    // toFirstRepeatTime's default arguments.
                    reminder.toFirstRepeatTime()
                    if (reminder.isExpired) {
                        result.add(reminder)
                    }
                }
                return CollectionUtils.toList(result)
            }
            13 -> return CollectionUtils.toList(data as List<*>)
            14 -> {
                data as List<Reminder>
                data.forEach { it.toFirstRepeatTime(true) }
                return data
            }
            15 -> {
                // Throws IndexOutOfBoundsException on an empty list.
                return (data as List<Reminder>)[0]
            }
            16 -> {
                return (data as List<Routine>)[0]
            }
            else -> {
                // Every kind without its own branch, such as 11 or a negative number, lands here.
                return CollectionUtils.first(data as List<WeekTable>)
            }
        }
    }
}
