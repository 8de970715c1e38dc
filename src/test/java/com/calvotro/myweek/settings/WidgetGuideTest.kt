package com.calvotro.myweek.settings

import com.calvotro.myweek.R
import com.calvotro.myweek.ui.activity.SettingActivity
import com.calvotro.myweek.ui.activity.WidgetGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings' widget-guide row opens the guide, whose back button closes it. */
@RunWith(RobolectricTestRunner::class)
class WidgetGuideTest {
    @Test
    fun guideOpensFromSettingsAndGoesBack() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.menuWidgetGuide.performClick()
        // Robolectric records started intents instead of launching them; nextStartedActivity takes
        // the latest one off that record.
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(WidgetGuideActivity::class.java.name, opened.component!!.className)

        // The recorded intent is fed into a fresh guide activity, since nothing else starts it.
        val guide = Robolectric.buildActivity(WidgetGuideActivity::class.java, opened).setup().get()
        assertEquals(guide.getString(R.string.title_widget_guide), guide.binding.toolbar.title.text.toString())
        guide.binding.toolbar.buttonLeft.performClick()
        assertTrue(guide.isFinishing)
    }
}
