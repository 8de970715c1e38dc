package com.calvotro.myweek.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.calvotro.myweek.DragCallback

/**
 * Root layout of a screen that closes by a swipe from its left edge: the content (first child)
 * follows the finger, and once released past finishThreshold of the width (or flung faster than
 * velocityThreshold) it slides out and the activity finishes; otherwise it slides back. The drag
 * rules are in DragCallback (type 2).
 */
class SwipeBackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var dragEdge = ViewDragHelper.EDGE_LEFT
    var dragView: View? = null
    var canSwipe = false
    var clampedLeft = 0
    var clampedTop = 0
    var dragFraction = 0f
    var horizontalDragRange = 0
    var verticalDragRange = 0
    var finishThreshold = 0.5f
    /**
     * 2000 dp per second in pixels per second, the unit of ViewDragHelper's velocities.
     */
    var velocityThreshold = 2000f * resources.displayMetrics.density
    var swipeListener: SwipeListener? = SwipeListener(this)
    /**
     * Sensitivity 1 keeps ViewDragHelper's normal touch slop.
     */
    private val dragHelper = ViewDragHelper.create(this, 1f, DragCallback(this, 2))

    /** Whose activity finishes, and which view redraws, as the content is swiped away. */
    class SwipeListener(val delegate: Any)

    init {
        // Tracking is turned on once, for the edge dragEdge holds here; changing dragEdge later
        // does not change the tracked edge.
        dragHelper.setEdgeTrackingEnabled(dragEdge)
    }

    companion object {
        /** Records the edge a touch started on (-1: none); only the drag edge lets the content move. */
        @JvmStatic
        fun setTouchedEdge(layout: SwipeBackLayout, edge: Int) {
            // -1 is checked first because all its bits are set and the mask alone would accept it.
            // With EDGE_LEFT (1), edge 1 allows a swipe and EDGE_RIGHT (2) does not.
            layout.canSwipe = edge != -1 && (edge and layout.dragEdge) != 0
        }
    }

    fun settleToLeft(left: Int) {
        // Starts the slide; computeScroll carries it on frame by frame until it settles.
        if (dragHelper.settleCapturedViewAt(left, paddingTop)) postInvalidateOnAnimation()
    }

    fun settleToTop(top: Int) {
        if (dragHelper.settleCapturedViewAt(paddingLeft, top)) postInvalidateOnAnimation()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The first child is read again on each layout, so a replaced content view is picked up;
        // the drag ranges are the full width and height.
        dragView = getChildAt(0)
        horizontalDragRange = width
        verticalDragRange = height
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch is consumed so the helper sees the whole gesture once it has intercepted.
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        // true defers the helper's move to the idle state until after this call instead of running
        // it inside computeScroll.
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }
}
