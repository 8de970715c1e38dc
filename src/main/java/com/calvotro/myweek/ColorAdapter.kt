package com.calvotro.myweek

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The colour row of the add screens: one dot per colour, the selected one drawn full and larger.
 * A tap selects the dot and hands its ColorItem to onClick.
 */
class ColorAdapter(val items: List<ColorItem>, val onClick: (ColorItem) -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The selected colour id (position); -1 selects none. */
    @JvmField var selectedColorId = -1
    /**
     * selectedIndex and selectedPosition are both aliases of selectedColorId.
     */
    var selectedIndex: Int
        get() = selectedColorId
        set(value) { selectedColorId = value }
    var selectedPosition: Int
        get() = selectedColorId
        set(value) { selectedColorId = value }

    /**
     * Every row is rebound, so the previously selected dot dims too.
     */
    fun refresh() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The dot is 36dp square with 6dp padding on each side, drawing 24dp.
        val size = ViewUtils.dp(36)
        val dot = ImageView(parent.context)
        dot.layoutParams = RecyclerView.LayoutParams(size, size)
        dot.setPadding(ViewUtils.dp(6), ViewUtils.dp(6), ViewUtils.dp(6), ViewUtils.dp(6))
        return object : RecyclerView.ViewHolder(dot) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val dot = holder.itemView as ImageView
        dot.setImageResource(item.colorRes)
        // An id is compared with the selection, which works only while ids equal positions.
        val selected = item.id == selectedColorId
        dot.isSelected = selected
        // Unselected dots are drawn at 40% opacity.
        dot.alpha = if (selected) 1f else 0.4f
        // The selection is stored and redrawn before onClick, so onClick already sees the new
        // colour selected.
        dot.setOnClickListener { _: View ->
            selectedColorId = item.id
            refresh()
            onClick(item)
        }
    }

    override fun getItemCount(): Int = items.size
}
