/*
 * Shows a single calendar day. It reads year, month and day from the launching intent, fills a
 * banner with the week of the year, the weekday date, the distance from today and the event count,
 * and lists that day's reminders. initData runs a background query that combines reminders with a
 * time-zone lookup and maps the result for this date. The query's result comes back through
 * ActionHandler kind 6 into showEvents. Adding a reminder opens AddReminderActivity with request
 * code 3001, and a successful return reruns initData and passes RESULT_OK on to this screen's
 * caller.
 */
package com.calvotro.myweek.ui.activity

import android.view.View
import androidx.viewbinding.ViewBindings
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.ActionHandler
import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.CalendarDetailBinding
import com.calvotro.myweek.CalendarDetailClickHandler
import com.calvotro.myweek.CalendarDetailItemListener
import com.calvotro.myweek.CalendarDetailView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.DatabaseHolder
import com.calvotro.myweek.DateMapper
import com.calvotro.myweek.ErrorCallback
import com.calvotro.myweek.ItemActionListener
import com.calvotro.myweek.Presenter
import com.calvotro.myweek.R
import com.calvotro.myweek.ReminderFilter
import com.calvotro.myweek.ReminderListAdapter
import com.calvotro.myweek.ResultMapper
import com.calvotro.myweek.RoutineMapFunction
import com.calvotro.myweek.RxHelper
import com.calvotro.myweek.SuccessConsumer
import com.calvotro.myweek.TimezoneDecoration
import com.calvotro.myweek.ToolbarBinding
import com.calvotro.myweek.ZipCombiner
import com.calvotro.myweek.daysBetween
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.calvotro.myweek.onClick
import com.calvotro.myweek.setup
import com.calvotro.myweek.ui.view.SwipeBackLayout
import com.calvotro.myweek.weekOfYear
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs

class CalendarDetailActivity :
    BaseActivity<ActivityBinding>(),
    CalendarDetailView, ItemActionListener {

    /**
     * Created in onCreate before super.onCreate, so it exists before the binding and init methods
     * run.
     */
    lateinit var presenter: Presenter
    lateinit var date: LocalDate
    /**
     * These defaults match the intent defaults, so a missing extra gives 1970-01-01.
     */
    var year = 1970
    var month = 1
    var day = 1

    private lateinit var reminderAdapter: ReminderListAdapter
    /**
     * Holds the latest list given to showEvents; updateBannerCount reads its size, so the banner
     * shows 0 until the first result arrives.
     */
    private var events = emptyList<Reminder>()

    private val eventList = mutableListOf<Reminder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view is set first because initData casts presenter.view to get the lifecycle scope
        // for the subscription.
        presenter = Presenter(12, false).apply { view = this@CalendarDetailActivity }
        year = intent.getIntExtra("DATE_YEAR", 1970)
        month = intent.getIntExtra("DATE_MONTH", 1)
        day = intent.getIntExtra("DATE_DAY", 1)
        // LocalDate.of throws DateTimeException for impossible values, such as month 13 or a 30th
        // of February, so bad extras fail here before super.onCreate.
        date = LocalDate.of(year, month, day)
        super.onCreate(savedInstanceState)
    }

    /**
     * Each required child is looked up in turn, and id is moved forward before every lookup. A
     * missing view therefore throws with the name of the first absent one: if textDate is missing,
     * id is still R.id.textDate at the throw. The banner is checked but is not kept in the
     * binding.
     */
    override fun createBinding(): ActivityBinding {
        val view = layoutInflater.inflate(R.layout.activity_calendar_detail, null, false)
        var id = R.id.banner
        if ((ViewBindings.findChildViewById<View>(view, R.id.banner) as ConstraintLayout?) != null) {
            id = R.id.rvEvent
            val rvEvent = ViewBindings.findChildViewById<View>(view, R.id.rvEvent) as RecyclerView?
            if (rvEvent != null) {
                id = R.id.textCount
                val textCount = ViewBindings.findChildViewById<View>(view, R.id.textCount) as TextView?
                if (textCount != null) {
                    id = R.id.textCountText
                    val textCountText = ViewBindings.findChildViewById<View>(view, R.id.textCountText) as TextView?
                    if (textCountText != null) {
                        id = R.id.textDate
                        val textDate = ViewBindings.findChildViewById<View>(view, R.id.textDate) as TextView?
                        if (textDate != null) {
                            id = R.id.textEvent
                            val textEvent = ViewBindings.findChildViewById<View>(view, R.id.textEvent) as TextView?
                            if (textEvent != null) {
                                id = R.id.textEventText
                                val textEventText =
                                    ViewBindings.findChildViewById<View>(view, R.id.textEventText) as TextView?
                                if (textEventText != null) {
                                    id = R.id.textWeek
                                    val textWeek = ViewBindings.findChildViewById<View>(view, R.id.textWeek) as TextView?
                                    if (textWeek != null) {
                                        id = R.id.timelineContainer
                                        val timelineContainer =
                                            ViewBindings.findChildViewById<View>(view, R.id.timelineContainer) as FrameLayout?
                                        if (timelineContainer != null) {
                                            id = R.id.toolbar
                                            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                            if (toolbarView != null) {
                                                val toolbar = ToolbarBinding.bind(toolbarView)
                                                return CalendarDetailBinding(
                                                    view as SwipeBackLayout, rvEvent, textCount, textCountText,
                                                    textDate, textEvent, textEventText, textWeek,
                                                    timelineContainer, toolbar
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, which makes the failure
        // message name the exact view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The toolbar title is the date as a four-digit year, two-digit month and two-digit day joined
     * by dots, followed by the detail title string.
     */
    override fun initViews() {
        ((binding as CalendarDetailBinding).toolbar.title as TextView).text =
            date.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " " + getString(R.string.title_reminder_detail)
        ((binding as CalendarDetailBinding).toolbar.buttonLeft as ImageButton).setImageResource(R.drawable.ic_back)
        ((binding as CalendarDetailBinding).toolbar.buttonRight as ImageButton).setImageResource(R.drawable.ic_add_header)

        (binding as CalendarDetailBinding).rvEvent.layoutManager = LinearLayoutManager(this)
        reminderAdapter = ReminderListAdapter(this, this, false)
        (binding as CalendarDetailBinding).rvEvent.adapter = reminderAdapter
        (binding as CalendarDetailBinding).rvEvent.addItemDecoration(
            TimezoneDecoration(baseContext, CalendarDetailItemListener(this))
        )
    }

    /**
     * Also called again from onActivityResult after a reminder is added, so every banner text is
     * rewritten and the query runs again.
     */
    override fun initData() {
        val year = date.year
        val week = date.weekOfYear
        val day = date.dayOfYear
        (binding as CalendarDetailBinding).textWeek.text =
            getString(R.string.text_calendar_detail_banner_week, year, week, day)

        (binding as CalendarDetailBinding).textDate.text =
            date.format(
                DateTimeFormatter.ofPattern(
                    AppContextProvider.getContext().getString(R.string.date_format_date_and_weekday)
                )
            )

        val today = LocalDate.now()
        // The sign chooses the wording below. A positive diff picks the "later" strings and a
        // negative one the "before" strings.
        val diff = date.daysBetween(today)

        (binding as CalendarDetailBinding).textCount.text = when {
            diff > 0 -> diff.toString()
            diff < 0 -> abs(diff).toString()
            else -> getString(R.string.text_today)
        }

        (binding as CalendarDetailBinding).textCountText.text = when {
            // Exactly ±1 uses the singular strings; anything further away falls to the plural
            // branches.
            diff == 1L -> getString(R.string.text_calendar_detail_banner_day_later)
            diff == -1L -> getString(R.string.text_calendar_detail_banner_day_before)
            diff > 1 -> getString(R.string.text_calendar_detail_banner_days_later)
            diff < -1 -> getString(R.string.text_calendar_detail_banner_days_before)
            else -> ""
        }

        // Shows the count from the current events list; the new count only appears when showEvents
        // receives the query result.
        updateBannerCount()

        // Local copies fix the presenter and date that this subscription uses.
        val presenter = presenter
        val date = date
        val reminders = Reminder().queryAsSingle(null, null, ReminderFilter.FILTER_16)
            .observeOn(Schedulers.io())
            .map(ResultMapper(13))
        val zoneId = ZoneId.systemDefault().id
        // zip waits for both the reminder query and the zone lookup for the system default zone.
        // If either one fails, the zipped Single fails and ErrorCallback receives the error.
        val combined = Single.zip(reminders, DatabaseHolder.queryByZoneId(zoneId), ZipCombiner(0))
            .subscribeOn(Schedulers.io())
        // The combined result is mapped for this date and moved to the observe scheduler.
        // autoDispose ends the subscription with the activity lifecycle, so no result is delivered
        // to a destroyed screen.
        RxHelper.applyObserveOn(combined.map(RoutineMapFunction(DateMapper(date, 0), 0)), "observeOn(...)")
            .autoDispose(AndroidLifecycleScopeProvider.from(presenter.view as CalendarDetailView))
            .subscribe(SuccessConsumer(ActionHandler(presenter, 6), 14), ErrorCallback(14))
    }

    /** The day's reminders, as the query gives them (ActionHandler kind 6): listed and counted. */
    fun showEvents(reminders: List<Reminder>) {
        // The list is stored before the banner update, because updateBannerCount reads events
        // rather than its argument.
        events = reminders
        reminderAdapter.data = reminders
        updateBannerCount()
    }

    /**
     * Only a size of exactly 1 uses the singular string; 0 and 2 or more use the plural one.
     */
    private fun updateBannerCount() {
        (binding as CalendarDetailBinding).textEvent.text = events.size.toString()
        (binding as CalendarDetailBinding).textEventText.text = getString(
            if (events.size == 1) R.string.text_calendar_detail_banner_event
            else R.string.text_calendar_detail_banner_events
        )
    }

    override fun initListeners() {
        ((binding as CalendarDetailBinding).toolbar.buttonLeft as ImageButton)
            .onClick(CalendarDetailClickHandler(this, 0))

        ((binding as CalendarDetailBinding).toolbar.buttonRight as ImageButton)
            .onClick(CalendarDetailClickHandler(this, 1))

        (binding as CalendarDetailBinding).rvEvent.setup(CalendarDetailItemListener(this))
    }

    fun startAddReminder() {
        val intent = Intent(this, AddReminderActivity::class.java)
        // MODE 0 and the same raw year, month and day ints from the intent are passed, so the add
        // screen opens on this day.
        val bundle = bundleOf("MODE" to 0, "DATE_YEAR" to year, "DATE_MONTH" to month, "DATE_DAY" to day)
        intent.putExtras(bundle)
        // The request code 3001 is the value onActivityResult checks.
        startActivityForResult(intent, 3001)
    }

    /** The empty list's row adds a reminder for this day. */
    override fun onItemClicked(code: Int, item: Any?) = startAddReminder()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and any result other than RESULT_OK, leave the list unchanged.
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                initData()
                // Tells the screen that opened this one that reminders changed.
                setResult(RESULT_OK)
            }
        }
    }
}
