// Stand-in for com.reddit.indicatorfastscroll.FastScrollerThumbView (reddit IndicatorFastScroll, not served
// here): a bubble beside a FastScrollerView showing the indicator being touched, at its height.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class FastScrollerThumbView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    FastScrollerView.ItemIndicatorSelectedCallback {
    private val thumb = TextView(context).apply { gravity = Gravity.CENTER; visibility = View.GONE }

    init {
        addView(thumb, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setupWithFastScroller(fastScrollerView: FastScrollerView) {
        fastScrollerView.itemIndicatorSelectedCallbacks.add(this)
    }

    override fun onItemIndicatorSelected(indicator: FastScrollItemIndicator, indicatorCenterY: Int, itemPosition: Int) {
        // Icon indicators leave the bubble as it was in this stub, while the library's thumb shows
        // their icon.
        if (indicator is FastScrollItemIndicator.Text) {
            thumb.text = indicator.text
            thumb.visibility = View.VISIBLE
            thumb.translationY = (indicatorCenterY - thumb.height / 2).toFloat()
        }
    }
}
