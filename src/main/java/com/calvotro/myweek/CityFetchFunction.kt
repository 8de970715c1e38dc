package com.calvotro.myweek

import com.calvotro.myweek.data.entity.ZCity
import java.util.concurrent.Callable

/**
 * Loads what the city picker lists, by kind: 0 the selected city, the popular cities, the common
 * time zones and all cities (MultiTaskCallable's city lookup).
 */
class CityFetchFunction(val city: ZCity, val kind: Int) : Callable<List<ZCity>> {
    /**
     * The cast is unchecked: an element of the wrong type fails only where it is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(): List<ZCity> = MultiTaskCallable(city, kind).call() as List<ZCity>
}
