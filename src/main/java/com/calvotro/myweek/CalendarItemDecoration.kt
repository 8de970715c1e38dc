package com.calvotro.myweek

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/** Draws a thin separator line under every row of day cells of the month grid. */
class CalendarItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = ColorDotResolver.getColor(context, R.color.timetable_separator)
        strokeWidth = 1f
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are walked, so lines are drawn for visible rows only. Headers and
        // empty cells get none.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildViewHolder(child) is DateViewHolder) {
                // onDraw paints beneath the cells, so an opaque cell background hides the line.
                c.drawLine(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
