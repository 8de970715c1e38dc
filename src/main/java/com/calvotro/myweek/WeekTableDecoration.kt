package com.calvotro.myweek

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A one-pixel gap under every week-table row. */
class WeekTableDecoration(context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // One raw pixel, not dp, so the gap is thinner on dense screens; context is not used.
        outRect.bottom = 1
    }
}
