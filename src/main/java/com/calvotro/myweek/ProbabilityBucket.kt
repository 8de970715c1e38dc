package com.calvotro.myweek

import kotlin.random.Random

/** Draws for percentage gates ("pv_percent"): a whole percent from 1 to 100. */
object ProbabilityBucket {
    class PercentSource {
        /**
         * The upper bound is exclusive. 101 makes 100 reachable, so each of the 100 values has a
         * 1% chance.
         */
        fun nextInt(): Int = Random.nextInt(1, 101)
    }

    @JvmField
    val defaultSource = PercentSource()
}
