package com.calvotro.myweek

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import com.calvotro.myweek.ui.activity.CityTimeZoneActivity

/**
 * The city picker's list callbacks: a tapped city is returned as ZCITY; the search text filters
 * the cities (the presenter's filterCities); a row's section is its city's section name.
 */
class CityItemListener(val activity: CityTimeZoneActivity) : ItemClickListener, SearchView.OnQueryTextListener, (Int) -> String? {
    /**
     * The tapped city is read from the adapter's current items, so a filtered list returns the
     * city shown at that position.
     */
    override fun onItemClick(view: View, position: Int) {
        activity.logMessage("timezone.item")
        // setResult comes before finish so the caller receives the city when the picker closes.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("ZCITY", activity.adapter.items[position]))
        activity.finish()
    }

    /**
     * Returning false leaves the submit to the SearchView's default handling; filtering already
     * follows each keystroke.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        activity.presenter.filterCities(newText, activity.timezones)
        return true
    }

    /**
     * A position past the end of cityNames gives null, so that row has no section name.
     */
    override fun invoke(position: Int): String? = activity.cityNames.getOrNull(position)
}
