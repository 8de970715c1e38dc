package com.calvotro.myweek

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpandedTouchDelegateTest {
    private val received = mutableListOf<Pair<Float, Float>>()
    /**
     * Each event's coordinates are recorded as it arrives, so the remapping can be read back.
     */
    private val target = object : View(RuntimeEnvironment.getApplication()) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            received += event.x to event.y
            return true
        }
    }

    @Test
    fun forwardsTouchesThatStartInsideAndRemapsThem() {
        val delegate = ExpandedTouchDelegate(target, Rect(0, 0, 200, 200), Rect(100, 40, 160, 80))

        // A down outside the first rect is neither consumed nor forwarded.
        assertFalse(delegate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 300f, 0)))
        assertTrue(received.isEmpty())

        assertTrue(delegate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130f, 50f, 0)))
        // The coordinates are shifted by the second rect's left and top: 130 - 100 = 30 and 50 -
        // 40 = 10.
        assertEquals(30f to 10f, received.last())
        assertTrue(delegate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 130f, 50f, 0)))
        // Once the cancel ends the gesture, a move is no longer forwarded. Only the down and the
        // cancel arrived.
        assertFalse(delegate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130f, 50f, 0)))
        assertEquals(2, received.size)
    }
}
