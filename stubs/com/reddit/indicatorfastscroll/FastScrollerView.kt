// Stand-in for com.reddit.indicatorfastscroll.FastScrollerView (reddit IndicatorFastScroll, not served
// here): a vertical strip listing one indicator per section of a RecyclerView (e.g. first letters). Touching
// an indicator tells itemIndicatorSelectedCallbacks and, with useDefaultScroller, scrolls the list to the
// section's first item.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FastScrollerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var useDefaultScroller = true
    val itemIndicatorSelectedCallbacks: MutableList<ItemIndicatorSelectedCallback> = ArrayList()
    private var recyclerView: RecyclerView? = null
    private var getItemIndicator: ((Int) -> FastScrollItemIndicator?)? = null
    private val indicators = ArrayList<Pair<FastScrollItemIndicator, Int>>()
    private var lastSelected: FastScrollItemIndicator? = null

    interface ItemIndicatorSelectedCallback {
        fun onItemIndicatorSelected(indicator: FastScrollItemIndicator, indicatorCenterY: Int, itemPosition: Int)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * showIndicator is ignored in this stub, so every distinct indicator gets a row. The library
     * leaves out those for which it returns false.
     */
    fun setupWithRecyclerView(
        recyclerView: RecyclerView,
        getItemIndicator: (Int) -> FastScrollItemIndicator?,
        showIndicator: ((FastScrollItemIndicator, Int, Int) -> Boolean)? = null,
        useDefaultScroller: Boolean = true
    ) {
        this.recyclerView = recyclerView
        this.getItemIndicator = getItemIndicator
        this.useDefaultScroller = useDefaultScroller
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = bindItemIndicatorViews()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = bindItemIndicatorViews()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = bindItemIndicatorViews()
        })
        bindItemIndicatorViews()
    }

    /** One row per run of items with the same indicator, remembering the run's first position. */
    private fun bindItemIndicatorViews() {
        indicators.clear()
        val count = recyclerView?.adapter?.itemCount ?: 0
        for (position in 0 until count) {
            val indicator = getItemIndicator?.invoke(position) ?: continue
            if (indicators.none { it.first == indicator }) indicators.add(indicator to position)
        }
        removeAllViews()
        for ((indicator, _) in indicators) {
            addView(when (indicator) {
                is FastScrollItemIndicator.Text -> TextView(context).apply { text = indicator.text; gravity = Gravity.CENTER }
                is FastScrollItemIndicator.Icon -> ImageView(context).apply { setImageResource(indicator.iconRes) }
            })
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (indicators.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                val index = (0 until childCount).firstOrNull { event.y.toInt() < getChildAt(it).bottom } ?: childCount - 1
                val (indicator, position) = indicators[index]
                if (indicator != lastSelected) {
                    lastSelected = indicator
                    if (useDefaultScroller) {
                        (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                            ?: recyclerView?.scrollToPosition(position)
                    }
                    val child = getChildAt(index)
                    val centerY = (child.top + child.bottom) / 2
                    itemIndicatorSelectedCallbacks.forEach { it.onItemIndicatorSelected(indicator, centerY, position) }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> lastSelected = null
        }
        return true
    }
}
