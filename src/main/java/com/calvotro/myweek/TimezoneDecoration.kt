package com.calvotro.myweek

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Section headers of a grouped list: sectionOf gives each position's section name; the section of
 * the first visible row is drawn over the top of the list.
 */
class TimezoneDecoration(context: Context, val sectionOf: (Int) -> String?) : RecyclerView.ItemDecoration() {
    private val height = ViewUtils.dp(24)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.resources.getDimension(R.dimen.font_normal)
        color = Color.DKGRAY
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // No space is reserved, so the header is drawn over the first row rather than above it.
        outRect.set(0, 0, 0, 0)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // An empty list has no child and draws nothing.
        val first = parent.getChildAt(0) ?: return
        // A child without an adapter position passes -1, and sectionOf must cope with it. A null
        // name draws nothing.
        val name = sectionOf(parent.getChildAdapterPosition(first)) ?: return
        c.drawColor(Color.TRANSPARENT)
        // The baseline sits at three quarters of the 24 dp band: at density 2 the band is 48 px
        // and the baseline 36 px.
        c.drawText(name, ViewUtils.dp(12).toFloat(), height * 0.75f, paint)
    }
}
