package com.calvotro.myweek

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.ZCity

/**
 * The city picker's grid: one cell per city with its name and GMT offset. isSearchResult marks
 * the list a search gave.
 */
class CityAdapter(@JvmField val items: List<ZCity>, @JvmField val isSearchResult: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Cells are built in code with no layout file, and all share one view type.
        val cell = TextView(parent.context)
        cell.gravity = Gravity.CENTER
        cell.setPadding(0, ViewUtils.dp(8), 0, ViewUtils.dp(8))
        // Full width of the column; height comes from the two lines of text plus 8dp padding.
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Two lines: the city name, then "GMT" followed by offsetText as stored.
        val city = items[position]
        (holder.itemView as TextView).text = city.cityName + "\nGMT" + city.offsetText
    }

    /**
     * The list given at creation. Changes to it show only after a notify call.
     */
    override fun getItemCount(): Int = items.size
}
