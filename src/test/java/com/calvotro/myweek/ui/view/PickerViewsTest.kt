package com.calvotro.myweek.ui.view

import android.app.Activity
import android.view.View
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.ui.view.picker.DateAndTimePicker
import com.calvotro.myweek.ui.view.picker.RepeatPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class PickerViewsTest {
    private lateinit var activity: Activity
    private val reported = mutableListOf<Triple<Int, Int, String>>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextProvider.context = activity.application
    }

    private fun attachedRepeatPicker(): RepeatPicker {
        val picker = RepeatPicker(activity, null)
        activity.setContentView(picker)
        picker.callback = object : RepeatPicker.OnRepeatChangeCallback {
            override fun onRepeatChanged(num: Int, type: Int, text: String) {
                reported += Triple(num, type, text)
            }
        }
        return picker
    }

    @Test
    fun repeatPickerReportsEveryTwoWeeksAndNoRepeatResetsTheCount() {
        val picker = attachedRepeatPicker()

        // The type picker starts at week, so choosing count position 2 reports "Every 2 week(s)"
        // with type 3.
        picker.numPicker.selectAndNotify(2)
        picker.typePicker.selectAndNotify(2) // month
        // Choosing "no repeat" reports a count of 0 and moves the count wheel back to its first
        // position.
        picker.typePicker.selectAndNotify(0) // no repeat

        // The picker positions differ from the reported type codes: position 2 reports 1 (month),
        // position 0 reports 0, and week reports 3.
        assertEquals(Triple(2, 3, "Every 2 week(s)"), reported[0])
        assertEquals(Triple(2, 1, "Every 2 month(s)"), reported[1])
        assertEquals(Triple(0, 0, "No repeat"), reported[2])
        assertEquals(0, picker.numPicker.currentItemPosition)
    }

    @Test
    fun dateAndTimePickerReadsBackTheDateItWasSetTo() {
        val picker = DateAndTimePicker(activity, null)
        activity.setContentView(picker)
        val date = LocalDateTime.of(2027, 3, 14, 9, 35)

        picker.setSelectedDateTime(date)

        assertEquals(date, picker.getSelectedDateTime())
        // Disabling the picker also disables its inner day wheel.
        picker.isEnabled = false
        assertFalse(picker.findViewById<View>(R.id.daysPicker).isEnabled)
    }

    @Test
    fun rangeSeekBarKeepsMinimumBelowMaximum() {
        val bar = RangeSeekBar(activity, null)
        bar.setNormalizedMaxValue(0.5)

        // A minimum set above the maximum of 0.5 stops at 0.5, and the maximum set below that
        // minimum stops at 0.5 as well.
        bar.setNormalizedMinValue(0.8)
        bar.setNormalizedMaxValue(0.2)

        assertEquals(0.5, bar.normalizedMinValue, 0.0)
        assertEquals(0.5, bar.normalizedMaxValue, 0.0)
        // A normalized value of 0.5 maps to a selected value of 15.
        assertEquals(15, bar.getSelectedMaxValue())
    }
}
