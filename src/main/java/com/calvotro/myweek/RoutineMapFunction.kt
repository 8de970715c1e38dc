package com.calvotro.myweek

import io.reactivex.functions.Function

/** An Rx map step that runs a one-argument function object (kind 1: the calendar's repeat expansion). */
class RoutineMapFunction(@JvmField val fn: (Any?) -> Any?, @JvmField val kind: Int) : Function<Any, Any> {
    /**
     * A null result from fn throws here, since an Rx map step cannot emit null.
     */
    override fun apply(value: Any): Any = fn(value) as Any
}
