package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.CityTimeZoneActivity
import com.reddit.indicatorfastscroll.FastScrollItemIndicator

/**
 * The city picker's callbacks by kind: 0 the back button closes the picker without a city;
 * 1 gives the fast scroller the indicator of a list position (its city's letter).
 */
class CityTimeZoneClickHandler(val activity: CityTimeZoneActivity, val kind: Int) : (Any?) -> FastScrollItemIndicator? {
    /**
     * Kind 0 gives no indicator; every other kind reads the argument as a list position.
     */
    override fun invoke(arg: Any?): FastScrollItemIndicator? = when (kind) {
        0 -> {
            activity.logMessage("timezone.back")
            activity.finish()
            // The back action has no indicator to return.
            null
        }
        else -> FastScrollItemIndicator.Text(activity.adapter.items[arg as Int].fastScrollIndicator)
    }
}
