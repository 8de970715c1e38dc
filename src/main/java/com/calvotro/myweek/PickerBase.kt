package com.calvotro.myweek

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.OverScroller
import java.util.Date
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Base of every wheel picker: a vertical wheel of text items. The selected item sits in the
 * middle row; a drag or fling scrolls the wheel and, once it settles, the item in the middle is
 * reported through onItemSelected. Items are built on first use from reload() then createItems().
 */
abstract class PickerBase<V>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adapter = WheelItemAdapter()
    var textColor = Color.GRAY
    var selectedTextColor = Color.BLACK
    var curved = false
    var debug = false
    var visibleItemCount = 5
    var maximumWidthTextPosition = 0
    /**
     * Changed only by selectIndex and ensureItems.
     */
    var currentItemPosition = 0
        private set
    private var cyclic = false
    private var built = false
    /**
     * 16sp in pixels: 16 × scaledDensity, e.g. 32 at a density of 2.0.
     */
    private var itemTextSize = (16 * resources.displayMetrics.scaledDensity).roundToInt()
    private var maxTextWidth = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val scroller = OverScroller(context)
    private var velocityTracker: VelocityTracker? = null
    private var lastY = 0f
    /** Scroll offset in pixels; item i is centred when offset == i * itemHeight. */
    private var offset = 0

    /**
     * Must appear in createItems' list for reloadItems to land on it; otherwise the first item is
     * chosen.
     */
    abstract fun getDefaultItem(): V
    /**
     * Every call here passes false.
     */
    abstract fun createItems(hasInfiniteList: Boolean): List<V>
    abstract fun itemToString(item: Any?): String
    abstract fun reload()
    /**
     * Default 0: a picker without dates selects its first item.
     */
    open fun indexOfDate(date: Date): Int = 0
    open fun onItemSelected(index: Int, item: V) {}

    open fun setCyclic(isCyclic: Boolean) {
        cyclic = isCyclic
        invalidate()
    }

    fun isCyclic(): Boolean = cyclic

    fun setTextSize(size: Int) {
        itemTextSize = size
        // Keeps the same item centred under the new row height.
        offset = currentItemPosition * itemHeight()
        requestLayout()
        invalidate()
    }

    fun invalidateSelection() = invalidate()

    /** Rebuilds the items and moves back to the default item. */
    fun reloadItems() {
        reload()
        adapter.items = createItems(false)
        built = true
        // indexOf gives -1 when the default item is missing; the first item is used then.
        selectIndex(adapter.items.indexOf(getDefaultItem()).coerceAtLeast(0))
        updateMaximumWidthText()
        requestLayout()
    }

    fun updateMaximumWidthText() {
        ensureItems()
        paint.textSize = itemTextSize.toFloat()
        // An empty list gives width 0.
        maxTextWidth = adapter.items.indices.maxOfOrNull { paint.measureText(adapter.getItemText(it)).toInt() } ?: 0
    }

    /** Moves to the item at index without reporting it. */
    fun selectIndex(index: Int) {
        ensureItems()
        // Stops a running fling, or computeScroll would move on and report another item.
        if (!scroller.isFinished) scroller.forceFinished(true)
        // Clamped to the list: -3 gives 0, and 99 on ten items gives 9.
        currentItemPosition = if (adapter.items.isEmpty()) 0 else index.coerceIn(0, adapter.items.size - 1)
        offset = currentItemPosition * itemHeight()
        invalidate()
    }

    fun selectDate(date: Date) = selectIndex(indexOfDate(date))

    /** Moves to the item at index and reports it, as a finished scroll does. */
    fun selectAndNotify(index: Int) {
        selectIndex(index)
        // An empty list reports nothing.
        if (adapter.items.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            onItemSelected(currentItemPosition, adapter.getItem(currentItemPosition) as V)
        }
    }

    /**
     * Builds the items once, whichever of measure, draw or selection comes first; reloadItems
     * rebuilds them.
     */
    private fun ensureItems() {
        if (!built) {
            reload()
            adapter.items = createItems(false)
            built = true
            currentItemPosition = adapter.items.indexOf(getDefaultItem()).coerceAtLeast(0)
        }
    }

    /**
     * Two text heights per row, at least 1 so division by it never meets zero; 32px text gives
     * 64px rows.
     */
    private fun itemHeight(): Int = (itemTextSize * 2).coerceAtLeast(1)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        ensureItems()
        // Width is measured once unless updateMaximumWidthText runs again.
        if (maxTextWidth == 0) updateMaximumWidthText()
        val w = resolveSize(maxTextWidth + paddingLeft + paddingRight, widthMeasureSpec)
        // Five rows of 64px ask for 320px plus padding.
        val h = resolveSize(itemHeight() * visibleItemCount + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        ensureItems()
        val count = adapter.items.size
        if (count == 0) return
        val ih = itemHeight()
        val centerY = height / 2f
        // floorDiv keeps negative cyclic offsets on the right row: -1 is row -1, not 0.
        val first = Math.floorDiv(offset, ih) - visibleItemCount / 2 - 1
        paint.textSize = itemTextSize.toFloat()
        // One row past each edge is drawn, so partly shown rows appear while scrolling.
        for (i in first..first + visibleItemCount + 2) {
            // Cyclic rows wrap: with ten items row -1 shows item 9 and row 12 item 2.
            val index = if (cyclic) Math.floorMod(i, count) else i
            if (index !in 0 until count) continue
            val y = centerY + (i * ih - offset)
            // Selected while its centre is within half a row of the middle.
            val selected = abs(i * ih - offset) < ih / 2
            paint.color = if (selected) selectedTextColor else textColor
            paint.alpha = if (curved && !selected) 160 else 255
            // Shifted by half of ascent plus descent, so the text's middle sits on y.
            canvas.drawText(adapter.getItemText(index), width / 2f, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled or empty wheel lets the touch pass on.
        if (!isEnabled || adapter.items.isEmpty()) return false
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker!!.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking the vertical drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                if (!scroller.isFinished) scroller.forceFinished(true)
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger up raises the offset, moving to later items.
                offset = clampOffset(offset + (lastY - event.y).toInt())
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Velocity in pixels per second.
                velocityTracker!!.computeCurrentVelocity(1000)
                val vy = velocityTracker!!.yVelocity.toInt()
                velocityTracker!!.recycle()
                velocityTracker = null
                val ih = itemHeight()
                // Half of Int's range, so the fling's end can't overflow.
                val min = if (cyclic) Int.MIN_VALUE / 2 else 0
                val max = if (cyclic) Int.MAX_VALUE / 2 else (adapter.items.size - 1) * ih
                // The fling only finds where a throw would end; the scroll below replaces it.
                scroller.fling(0, offset, 0, -vy, 0, 0, min, max)
                // Snapped to a whole row: with 64px rows an end at 200 becomes 192.
                val target = (scroller.finalY.toFloat() / ih).roundToInt() * ih
                scroller.forceFinished(true)
                // Settles on that row over 300 ms.
                scroller.startScroll(0, offset, 0, target - offset, 300)
                postInvalidateOnAnimation()
            }
        }
        return true
    }

    override fun computeScroll() {
        if (scroller.isFinished) return
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY
            invalidate()
        }
        // Checked after the last step, so the item is reported once, when the scroll ends.
        if (scroller.isFinished) {
            val count = adapter.items.size
            // Cyclic offsets may be negative or past the end; floorMod wraps them, so step -1 on
            // ten items is 9.
            val step = (offset.toFloat() / itemHeight()).roundToInt()
            selectAndNotify(if (cyclic) Math.floorMod(step, count) else step)
        }
    }

    /**
     * A non-cyclic offset stays between the first and last row; an empty list clamps to 0.
     */
    private fun clampOffset(value: Int): Int =
        if (cyclic) value else value.coerceIn(0, ((adapter.items.size - 1) * itemHeight()).coerceAtLeast(0))
}
