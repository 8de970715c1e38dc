package com.calvotro.clover

import android.app.Application
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.PresentationHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The trigger-count rules of a promotion: install-wide counts (prefs) and this session's counts. */
@RunWith(RobolectricTestRunner::class)
class PresentationConditionsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The "promo" key matches the history record fetched below.
     */
    private fun item(conditions: String) =
        AppHolder.gson.fromJson("""{"ad_key":"promo",$conditions}""", CSAdItemModel::class.java)

    @Test
    fun triggerCountsDecide() {
        AppHolder.context = app
        AppHolder.currentAppStartInfo = CSAppStartInfoModel.getAppStartInfoModel(app, 43)
        // History and trigger counts start from zero, so each addTriggerTime below moves the count
        // by exactly one.
        CSPresentationHistoryModel.clearAll(app)
        AppPreferences.triggerTimes.clear()
        val history = AppHolder.getHistoryModelByName("promo")
        val afterSecondForeground = item(""""from_install_trigger_times_gt":{"app_foreground":1}""")
        val inFirstForegrounds = item(""""current_session_trigger_times_lt_or_eq":{"app_foreground":1}""")

        // One foreground fails "greater than 1" and meets "at most 1".
        AppPreferences.addTriggerTime(app, "app_foreground")
        assertFalse(PresentationHelper.isItemValid(afterSecondForeground, history))
        assertTrue(PresentationHelper.isItemValid(inFirstForegrounds, history))

        // The second foreground flips both results: 2 is greater than 1 but no longer at most 1.
        AppPreferences.addTriggerTime(app, "app_foreground")
        assertTrue(PresentationHelper.isItemValid(afterSecondForeground, history))
        assertFalse(PresentationHelper.isItemValid(inFirstForegrounds, history))
        // either of two condition sets may hold
        val either = item(""""raw_conditions":[{"from_install_launch_times":99},{"current_session_trigger_times_eq":{"app_foreground":2}}]""")
        // The second set matches the two foregrounds counted above.
        assertTrue(PresentationHelper.isItemValid(either, history))
        // a session gap of 0, and a language-plus-region locale on an English device
        assertTrue(PresentationHelper.isItemValid(item(""""current_session_trigger_gap_times":{"app_foreground":0}"""), history))
        assertTrue(PresentationHelper.isItemValid(item(""""locales":["en_GB"]"""), history))
    }
}
