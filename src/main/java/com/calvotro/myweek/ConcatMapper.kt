package com.calvotro.myweek

import io.reactivex.functions.Function

/**
 * An Rx Function around one of the app's Kotlin function objects (DateMapper, ReminderQuery...);
 * kind only tells the call sites apart, every kind applies the function to the value.
 */
class ConcatMapper(@JvmField val function: (Any?) -> Any?, @JvmField val kind: Int) : Function<Any, Any> {
    /**
     * Rx does not allow null values: a null result throws NullPointerException and ends the stream
     * with an error.
     */
    override fun apply(value: Any): Any = function(value)!!
}
