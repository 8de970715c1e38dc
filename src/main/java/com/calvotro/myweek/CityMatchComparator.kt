package com.calvotro.myweek

import com.calvotro.myweek.data.entity.ZCity
import java.util.Locale

/** Orders search results: cities whose name starts with the query come first, the rest keep their order. */
class CityMatchComparator(val query: String, val kind: Int) : Comparator<Any?> {
    /**
     * Only ZCity items can be ranked; any other item throws ClassCastException.
     */
    private fun rank(city: Any?): Int =
        if ((city as ZCity).cityName.lowercase(Locale.getDefault()).startsWith(query)) 0 else 1

    /**
     * The result is only -1, 0 or 1; a stable sort keeps equal ranks in their order.
     */
    override fun compare(a: Any?, b: Any?): Int = rank(a) - rank(b)
}
