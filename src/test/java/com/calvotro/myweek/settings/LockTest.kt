package com.calvotro.myweek.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.calvotro.myweek.R
import com.calvotro.myweek.ui.activity.LockActivity
import com.calvotro.myweek.ui.activity.LockSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A pattern set in the lock settings turns the lock on; the lock refuses a wrong pattern and opens on the right one. */
@RunWith(RobolectricTestRunner::class)
class LockTest {
    /** Draws a stroke through the dots (0-8, row by row) of the pattern view. */
    private fun draw(activity: Activity, vararg cells: Int) {
        // Pending layout runs first, so the view has its width and height.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<View>(R.id.patternView)
        cells.forEachIndexed { i, cell ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // The touch lands at the centre of the cell. For cell 5 (column 2, row 1), x = width ×
            // 5/6 and y = height × 3/6.
            val x = view.width * (cell % 3 * 2 + 1) / 6f
            val y = view.height * (cell / 3 * 2 + 1) / 6f
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
            // The stroke ends with ACTION_UP at its last point.
            if (i == cells.size - 1) view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        }
    }

    @Test
    fun patternSetInSettingsLocksAndUnlocks() {
        // the user turns the gesture lock on: LockActivity opens in set-up mode
        val settings = Robolectric.buildActivity(LockSettingActivity::class.java).setup().get()
        settings.binding.menuUseGesture.findViewById<CompoundButton>(R.id.switcher).isChecked = true
        val setUp = shadowOf(settings).nextStartedActivityForResult
        // The set-up result is delivered by hand further down under this intent.
        assertEquals(12321, setUp.requestCode)

        val setUpLock = Robolectric.buildActivity(LockActivity::class.java, setUp.intent).setup().get()
        draw(setUpLock, 0, 1, 2, 5)
        // The screen finishes only after the same pattern has been drawn a second time.
        draw(setUpLock, 0, 1, 2, 5)
        assertTrue(setUpLock.isFinishing)
        // Robolectric does not return the result by itself.
        shadowOf(settings).receiveResult(setUp.intent, shadowOf(setUpLock).resultCode, null)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("SETTINGS_LOCK_ENABLED", false))

        // on launch the lock refuses a wrong pattern and lets the right one through
        val lock = Robolectric.buildActivity(LockActivity::class.java, Intent()).setup().get()
        // These three dots are a prefix of the stored pattern, which still counts as wrong.
        draw(lock, 0, 1, 2)
        assertFalse(lock.isFinishing)
        assertEquals(lock.getString(R.string.lock_wrong_pattern), lock.findViewById<TextView>(R.id.textHint).text.toString())
        draw(lock, 0, 1, 2, 5)
        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
    }
}
