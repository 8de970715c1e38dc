/*
 * Builds the month calendar screen: it binds the layout by hand, fills the week bar and the
 * weekday header, and sets up the calendar's item generator, visible range and starting date. It
 * then asks the presenter for reminders in that range. The presenter is created in onCreate,
 * before super.onCreate runs, so it already exists when initData calls it. initData reads the
 * visibleRange that initViews stores, so initViews must run first. onActivityResult reloads the
 * data and sends two refresh broadcasts.
 */
package com.calvotro.myweek

import android.view.View
import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calvotro.myweek.ui.view.SwitchButton
import com.calvotro.myweek.ui.view.calendar.CalendarView

import java.time.LocalDate
import java.time.format.TextStyle

import java.util.Locale

/**
 * Shows the month calendar and the week bar above it, and delegates data loading to presenter.
 */
class MonthCalendarFragment : BaseBindingFragment<CalendarBinding>(), FragmentContract {

    lateinit var presenter: CalendarHelper
    var selectedDates: List<Any?> = emptyList()

    /**
     * Both children are required. missingId records which lookup is running, so a failure names
     * the first view that is absent: calendarView is checked first, then weekCalendarBar.
     */
    override fun createBinding(): CalendarBinding {
        val root = layoutInflater.inflate(R.layout.fragment_calendar, null, false)
        var missingId = R.id.calendarView
        val calendarView = ViewBindings.findChildViewById<View>(root, R.id.calendarView) as CalendarView?
        if (calendarView != null) {
            missingId = R.id.weekCalendarBar
            val weekBarView = ViewBindings.findChildViewById<View>(root, R.id.weekCalendarBar)
            if (weekBarView != null) {
                // The week bar is a nested binding made from the found view, not a separate
                // inflation.
                val weekViewBinding = ToolbarBinding.bind(weekBarView)
                return CalendarBinding(
                    root as ConstraintLayout,
                    calendarView,
                    weekViewBinding
                )
            }
        }
        // This line is reached only when one of the two lookups returned null.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun initData() {
        // When the fragment is not added, no reminders are requested.
        if (isAdded) {
            // This is the range that initViews stored. Reminders are loaded from its start to its
            // end.
            val range = binding.calendarView.visibleRange
            presenter.loadReminders(range.start, range.end)
        }
    }

    override fun initListeners() {
        (binding.weekCalendarBar.notifySwitch as SwitchButton)
            .setOnCheckedChangeListener(CheckChangeListener(this, 0))

        // 日历按钮事件绑定
        binding.calendarView.startState = CalendarActionListener(this, 0)
        // The listeners for start, end and selection share one class and are told apart by the
        // index 0, 1 or 2.
        binding.calendarView.endState = CalendarActionListener(this, 1)
        binding.calendarView.selectionState = CalendarActionListener(this, 2)
    }

    override fun initViews() {
        val now = LocalDate.now()
        (binding.weekCalendarBar.yearText as TextView).text =
            AppContextProvider.appContext().getString(R.string.text_year_and_week, now.year)
        (binding.weekCalendarBar.weekNumberText as TextView).text = DateUtils.weekOfYear(now).toString()
        (binding.weekCalendarBar.notifySwitch as SwitchButton).setChecked(
            AppContextProvider.preferences(requireContext()).getBoolean(
                "SETTINGS_WEEKLY_NOTIFY", true
            )
        )

        val calendarView = binding.calendarView
        val today = LocalDate.now()
        // The first day of the week is loaded before the header loop and before the generator is
        // built, because both start from it.
        calendarView.firstDayOfWeek = calendarView.loadFirstDayOfWeek()

        // 星期栏文字与颜色，今天所在的星期高亮
        var day = calendarView.firstDayOfWeek
        val bar = calendarView.daysBar
        val todayOfWeek = LocalDate.now().dayOfWeek
        val children = bar.childCount
        // Labels the header children in order, starting at firstDayOfWeek. DayOfWeek.plus wraps
        // around, so with MONDAY first and seven children the labels run MON to SUN. If today is
        // Wednesday, only the third label is blue. Every child is cast to TextView.
        for (i in 0 until children) {
            val view = bar.getChildAt(i) as TextView
            view.setTextColor(
                ColorDotResolver.getColor(
                    bar.context,
                    if (day == todayOfWeek) R.color.text_blue else R.color.calendar_days_bar_text_color
                )
            )
            view.text = day.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            day = day.plus(1L)
        }

        // The generator is given the same first day of the week as the header, so the columns line
        // up with the labels.
        calendarView.calendarItemsGenerator = CalendarHelper(calendarView.firstDayOfWeek, 13)
        calendarView.bounds = CalendarBounds(null, null)

        val selected = calendarView.defaultHandler.date as LocalDate?
        if (selected != null) {
            calendarView.defaultHandler.date = selected
        }

        // 设置当前显示范围
        val range = CalendarView.computeVisibleRange(today, null, null)
        // Stored before it is applied because initData reads visibleRange.
        calendarView.visibleRange = range
        // The items are rebuilt for the same range that was just stored.
        calendarView.refreshItems(range)

        // 跳转到指定日期
        calendarView.scrollToDate(today)
        calendarView.restoreBlocked = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 3001 with RESULT_OK triggers a reload. The broadcasts use context?, so
        // they are skipped when the fragment has no context.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            initData()
            context?.sendBroadcast(
                Intent("MAIN_ACTION_REFRESH_WEEK")
            )

            context?.sendBroadcast(
                Intent("MAIN_ACTION_REFRESH_REMINDER")
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper's target is set to this fragment before it becomes the presenter.
        val listener = CalendarHelper(14, false)
        listener.target = this
        presenter = listener
        super.onCreate(savedInstanceState)
    }

}
