package com.calvotro.myweek.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that never pages by swiping, because touchLocked is always true. Every
 * setCurrentItem(item) call jumps to the page without animation.
 */
class NoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ViewPager(context, attrs) {
    private val touchLocked = true

    override fun setCurrentItem(item: Int) {
        setCurrentItem(item, false)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returns false so touches pass through to the child pages.
        return if (touchLocked) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (touchLocked) false else super.onTouchEvent(ev)
    }
}
