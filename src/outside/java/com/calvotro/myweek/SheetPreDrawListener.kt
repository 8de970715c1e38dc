/*
 * A pre-draw hook whose behaviour depends on kind. For kind 0 it applies a DateTimeSheet's
 * settings to its SingleDateAndTimePicker on the first pre-draw, then slides the sheet up from
 * below. Any other kind calls p(0) on a CoordinatorLayout and lets drawing go on. Within kind 0
 * the order of steps matters, because several settings write the same picker fields and a later
 * write wins.
 */
package com.calvotro.myweek

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class SheetPreDrawListener(val target: Any, val kind: Int) : ViewTreeObserver.OnPreDrawListener {
  override fun onPreDraw(): Boolean {
    val holder = target
    when (kind) {
      0 -> {
        holder as SheetHolder
        // The listener removes itself first, so the configuration runs on one pre-draw only.
        holder.sheet.root.viewTreeObserver.removeOnPreDrawListener(this)
        val sheet = holder.sheet
        val root = sheet.root
        val params = sheet.params
        // When params is null, configuration is skipped but the slide-in still runs.
        if (params != null) {
          val dialog = params.owner as DateTimeSheet
          dialog.run {
            val pickerView = root.findViewById<SingleDateAndTimePicker>(R.id.picker)
            picker = pickerView
            pickerView.b = pickerStyle
            // The layout height is overridden only when pickerHeight is set.
            if (pickerHeight != null) {
              val layoutParams = pickerView.layoutParams
              layoutParams.height = pickerHeight!!
              picker.layoutParams = layoutParams
            }

            root.findViewById<TextView>(R.id.buttonOk)?.run {
              setOnClickListener(ButtonClickListener(dialog, 5))
              dialog.accentColor?.let { setTextColor(it) }
              dialog.textSize?.let { setTextSize(it.toFloat()) }
            }
            root.findViewById<View>(R.id.sheetContentLayout)?.run {
              setOnClickListener(ConsumeClickListener())
              dialog.backgroundColor?.let { setBackgroundColor(it) }
            }
            root.findViewById<TextView>(R.id.sheetTitle)?.run {
              setText(dialog.title)
              dialog.titleColor?.let { setTextColor(it) }
              dialog.textSize?.let { setTextSize(it.toFloat()) }
            }

            picker.h(PickerDate(timeZone, Date()))

            val pickerHeader: View? = root.findViewById<View>(R.id.pickerTitleHeader)
            val headerColor = accentColor
            if (headerColor != null && pickerHeader != null) {
              pickerHeader.setBackgroundColor(headerColor)
            }

            if (isExpanded) {
              picker.e(true)
              picker.i(7)
            } else {
              picker.e(false)
              picker.i(5)
            }

            val currentTimePicker = picker
            val showCurrent = showCurrentTime
            currentTimePicker.f.h0 = showCurrent
            if (showCurrent) {
              val calendar = Calendar.getInstance()
              calendar.timeZone = currentTimePicker.b.timeZone()
              currentTimePicker.m = calendar.time
            }

            val minuteWheel = picker.g
            // minute is applied only when it is between 1 and 59. For example, 15 is used, while 0
            // or 60 leaves the wheel as it was.
            if (minute < 60 && minute > 0) {
              minuteWheel.l0 = minute
              minuteWheel.w()
            }

            // The caller's format object is changed: its time zone is replaced by the day wheel's.
            dateFormat?.let { format ->
              val dayWheel = picker.f
              format.timeZone = dayWheel.b.timeZone()
              dayWheel.m0 = format
              dayWheel.w()
            }

            // The wheels are rebuilt only when itemFormatter is set.
            if (itemFormatter != null) {
              for (wheel in picker.j as ArrayList<PickerWheel>) {
                wheel.applyItemFormatter()
                wheel.rebuildItems()
              }
            }

            accentColor?.let { color ->
              for (wheel in picker.j as ArrayList<PickerWheel>) {
                wheel.mainColor = color
                wheel.mainColorHasChanged()
                // postInvalidate queues the redraw instead of drawing at once.
                wheel.postInvalidate()
              }
            }

            val titlePicker = picker
            titlePicker.p = titleVisible
            titlePicker.c.visibility = if (titleVisible) View.VISIBLE else View.GONE

            // minDate writes picker.m, which showCurrentTime may have set above. Because this step
            // runs later, minDate wins when both are set.
            minDate?.let {
              val limitPicker = picker
              val calendar = Calendar.getInstance()
              calendar.timeZone = limitPicker.b.timeZone()
              calendar.time = it
              limitPicker.m = calendar.time
              limitPicker.g()
            }

            maxDate?.let {
              val limitPicker = picker
              val calendar = Calendar.getInstance()
              calendar.timeZone = limitPicker.b.timeZone()
              calendar.time = it
              limitPicker.n = calendar.time
              limitPicker.g()
            }

            // The selected date is applied after the min and max limits are in place.
            selectedDate?.let { picker.f(it) }

            // When is24Hour is true, the hour wheel's l0 becomes 12 and view i shows if u is set.
            // When it is false, l0 becomes 23 and i is hidden.
            is24Hour?.let { amPm ->
              val amPmPicker = picker
              amPmPicker.v = amPm
              amPmPicker.i.visibility = if (amPm && amPmPicker.u) View.VISIBLE else View.GONE
              val hourWheel = amPmPicker.h
              hourWheel.n0 = amPm
              hourWheel.l0 = if (amPm) 12 else 23
              hourWheel.m()
              hourWheel.w()
            }

            val dayPicker = picker
            dayPicker.s = showDayPicker
            dayPicker.f.visibility = if (showDayPicker) View.VISIBLE else View.GONE
            dayPicker.c()

            val monthPicker = picker
            monthPicker.q = showMonthPicker
            monthPicker.d.visibility = if (showMonthPicker) View.VISIBLE else View.GONE
            monthPicker.c()

            val yearPicker = picker
            val showYear = showYearPicker
            yearPicker.r = showYear
            yearPicker.e.visibility = if (showYear) View.VISIBLE else View.GONE
            // j() runs only when the year picker is shown, and c() runs either way.
            if (showYear) {
              yearPicker.j()
            }
            yearPicker.c()

            val minutePicker = picker
            minutePicker.t = showMinutePicker
            minutePicker.g.visibility = if (showMinutePicker) View.VISIBLE else View.GONE

            val hourPicker = picker
            hourPicker.u = showHourPicker
            val hourWheel = hourPicker.h
            hourWheel.visibility = if (showHourPicker) View.VISIBLE else View.GONE
            // The AM/PM view depends on u, which was just changed, so its visibility is computed
            // again from the current v.
            val amPm = hourPicker.v
            hourPicker.v = amPm
            hourPicker.i.visibility = if (amPm && hourPicker.u) View.VISIBLE else View.GONE
            hourWheel.n0 = amPm
            hourWheel.l0 = if (amPm) 12 else 23
            hourWheel.m()
            hourWheel.w()
            // The hour wheel is set up once more from the picker's current AM/PM mode
            val currentAmPm = hourPicker.v
            hourWheel.n0 = currentAmPm
            hourWheel.l0 = if (currentAmPm) 12 else 23
            hourWheel.m()
            hourWheel.w()

            // Any non-null titleDisabled disables the title, even a false value.
            if (titleDisabled != null) {
              picker?.rootView?.run {
                (findViewById<View>(R.id.sheetTitle) as TextView).isEnabled = false
              }
            }
          }
        }
        // The sheet starts one full height below its place and moves up to zero.
        ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, root.height.toFloat(), 0f).apply {
          addListener(SheetAnimatorListener(sheet, 3))
          start()
        }
        // Returning false cancels this draw pass, so the sheet's first visible frame comes from
        // the animation.
        return false
      }
      else -> {
        (holder as CoordinatorLayout).p(0)
        return true
      }
    }
  }
}
