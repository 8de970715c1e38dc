package com.calvotro.myweek.calendar

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's "Share" hands the whole week table, drawn into one image, to the share sheet. */
@RunWith(RobolectricTestRunner::class)
class ShareWeekTest {
    @Test
    fun theDrawersShareOffersTheWeekAsAPngWiderThanTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        // one week only: its width was read from the gap column that this mode does not have
        AppContextProvider.getPreferences(app).edit().putBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what the activity's setup posted, so the share button is ready before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.buttonShare).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Other activities may be started before the share sheet, so the queue is read until the
        // chooser; generateSequence ends when the queue gives null, and first() throws if no
        // chooser was started.
        val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        // The chooser carries the actual ACTION_SEND intent as its EXTRA_INTENT.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        // The image is read back through the content resolver from the shared Uri, as a receiving
        // app would read it.
        @Suppress("DEPRECATION")
        val image = app.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { BitmapFactory.decodeStream(it) }
        // Wider than the screen shows the whole table was drawn, not just the part on screen.
        assertTrue(image.width > app.resources.displayMetrics.widthPixels)
    }
}
