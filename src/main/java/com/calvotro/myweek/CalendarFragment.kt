package com.calvotro.myweek

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.TableItem
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.queryAll
import java.time.LocalDate
import com.calvotro.myweek.ui.activity.MainActivity
import com.calvotro.myweek.ui.activity.ReminderDetailActivity
import com.calvotro.myweek.ui.activity.RoutineDetailActivity

/**
 * Page 0 of the main screen: the week timetable. Shows the time slots of the routines of the
 * selected week table (pref WEEKTABLE_ID) and the reminders of the week on the week grid, between
 * the hours and in the compact / double-week modes the drawer sets; a tapped item opens its
 * routine or reminder.
 */
class CalendarFragment : BaseBindingFragment<WeekFragmentBinding>(), FragmentContract {

    /** Name of the shown week table; the shared image carries it. */
    @JvmField var tableName: String? = null
    /**
     * Falls back to "default" when the pref is unset. openItem passes this id on to routine
     * details.
     */
    var tableId = "default"
    /**
     * The week view reads this list through dataSource. loadItems refills it in place and then
     * calls reloadItems.
     */
    val items = ArrayList<TableItem>()
    /**
     * The next-week state last broadcast. A broadcast goes out only when this flips, and it starts
     * false.
     */
    private var nextWeekShown = false

    override fun createBinding(): WeekFragmentBinding = WeekFragmentBinding.inflate(layoutInflater)

    override fun initViews() {
        val weekView = binding.weekView
        weekView.host = ActivityPresenterHolder(this)
        weekView.dataSource = { items }
        weekView.onItemClick = { openItem(it.item) }
        // The hour ruler keeps its full height at 0 width in compact mode; shown, it makes the page
        // scroll and the week view gets no height (compact mode takes the height it is given).
        if (weekView.isCompactMode()) binding.dayTimeView.visibility = View.GONE
        // Starts on today's column, without animation.
        binding.scrollView.post(WeekScrollRunnable(this, false))
    }

    override fun initData() {
        loadItems()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        // Posted so the scroll runs after any pending layout; true animates it.
        binding.buttonBackToday.setOnClickListener { binding.scrollView.post(WeekScrollRunnable(this, true)) }
        binding.buttonBackTodayRight.setOnClickListener { binding.scrollView.post(WeekScrollRunnable(this, true)) }
        // Every scroll step, whether from drags or back-to-today, updates both buttons and the
        // next-week title.
        binding.scrollView.setOnScrollChangeListener { _, _, _, _, _ -> updateScrollState() }
        // The scroll views do not move under a finger themselves: a drag moves both of them.
        val detector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // Stays true until the finger lifts or the gesture is cancelled.
                binding.scrollView.isDragging = true
                // GestureDetector distances are the old position minus the new one, which is the
                // sign scrollBy expects. The horizontal part moves the days and the vertical part
                // the hours.
                binding.scrollView.scrollBy(distanceX.toInt(), 0)
                binding.verticalScrollView.scrollBy(0, distanceY.toInt())
                return true
            }
        })
        val dragListener = View.OnTouchListener { _, event ->
            detector.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                binding.scrollView.isDragging = false
            }
            // Consuming every event keeps the scroll views' own scrolling from running alongside
            // these scrollBy calls.
            true
        }
        binding.scrollView.setOnTouchListener(dragListener)
        binding.verticalScrollView.setOnTouchListener(dragListener)
    }

    /** Reloads the table and its items; MAIN_ACTION_REFRESH_WEEK calls it. */
    fun refresh() {
        // A broadcast can arrive after detach, when requireContext() and the binding would fail.
        if (isAdded) {
            loadItems()
        }
    }

    /**
     * The week views read the drawer's options and today's date once, when they are built: the
     * options (and a redraw) give the page a new view.
     */
    fun renew() {
        if (isAdded) {
            // The new binding must exist before re-attach, so that onCreateView returns the new
            // views. Now-commits allowing state loss apply at once, even after state is saved.
            bind()
            parentFragmentManager.beginTransaction().detach(this).commitNowAllowingStateLoss()
            parentFragmentManager.beginTransaction().attach(this).commitNowAllowingStateLoss()
        }
    }

    private fun loadItems() {
        val prefs = AppContextProvider.getPreferences(requireContext())
        // The ?: also covers a stored null.
        tableId = prefs.getString("WEEKTABLE_ID", "default") ?: "default"
        // An id that matches no table names the page after the app.
        tableName = queryAll(WeekTable()).firstOrNull { it.tableID == tableId }?.tableName ?: getString(R.string.app_name)
        // The main screen's toolbar names the shown table on this page (not while it says "next week").
        (activity as? MainActivity)?.takeIf { !it.showsNextWeekTitle }?.binding?.toolbar?.toolbarItemMyWeek?.titleView?.text = tableName
        // Cleared before refilling, so items that no longer exist drop out.
        items.clear()
        // Time slots of the enabled routines of this table, this week (and next in double-week mode).
        @Suppress("UNCHECKED_CAST")
        items.addAll(ReminderQuery(tableId, 6).invoke(queryAll(ScheduleTime())) as List<TableItem>)
        // and the reminders of these days, repeats included.
        @Suppress("UNCHECKED_CAST")
        items.addAll(ReminderFilter(1, 20).invoke(queryAll(Reminder())) as List<TableItem>)
        // Called once, after both sources are added, so the view redraws with the full list.
        binding.weekView.reloadItems()
    }

    /**
     * Shows a "back to today" button on the side today's column went off to, and tells the main
     * screen whether next week is in view (its title then says so).
     */
    fun updateScrollState() {
        if (!isAdded) {
            return
        }
        val weekView = binding.weekView
        // The visible day span runs from topOffset past scrollX to the scroll view's right edge.
        val left = binding.scrollView.scrollX + weekView.topOffset
        val right = binding.scrollView.scrollX + binding.scrollView.width
        val today = LocalDate.now()
        // Today's column wholly left of the span shows the left button, and wholly right shows the
        // right one. A partly visible column shows neither.
        binding.buttonBackToday.visibility =
            if (weekView.getDayRight(today, false) <= left) View.VISIBLE else View.GONE
        binding.buttonBackTodayRight.visibility =
            if (weekView.getDayLeft(today, false) >= right) View.VISIBLE else View.GONE
        // Next week counts as shown once the span's middle, (left + right) / 2, passes
        // getDayLeft(null, true). Example: left 100 and right 900 give 500.
        val nextWeek = weekView.isDoubleWeekMode() && (left + right) / 2 > weekView.getDayLeft(null, true)
        // This runs on every scroll step, so a broadcast goes out only on change.
        if (nextWeek != nextWeekShown) {
            nextWeekShown = nextWeek
            requireContext().sendBroadcast(
                Intent("MAIN_ACTION_NEXT_WEEK_TITLE").putExtra("MAIN_ACTION_NEXT_WEEK_TITLE", nextWeek)
            )
        }
    }

    /** A routine's slot opens the routine detail, a reminder the reminder detail on its day. */
    private fun openItem(item: TableItem) {
        val intent = Intent()
        // Items with a reminder id are reminders; all others are routine slots.
        if (item.reminderID != null) {
            intent.setClass(requireContext(), ReminderDetailActivity::class.java)
            // MODE 3 with REMINDER_ID and DATE opens one reminder on the tapped slot's day, since
            // a repeat appears on several days.
            intent.putExtra("MODE", 3)
            intent.putExtra("REMINDER_ID", item.reminderID)
            intent.putExtra("DATE", item.date)
            startActivityForResult(intent, 3001)
        } else {
            intent.setClass(requireContext(), RoutineDetailActivity::class.java)
            intent.putExtra("ROUTINE_ID", item.routineID)
            intent.putExtra("TABLE_ID", tableId)
            // Any OK result refreshes the page, whatever the request code.
            startActivityForResult(intent, 1003)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Added or edited routines (4001 from the drawer), detail changes and a chosen table.
        if (resultCode == Activity.RESULT_OK) {
            // A cancelled result leaves the page as it is.
            refresh()
            // The routine list (page 3) adds through this page too; it reloads on this broadcast.
            if (requestCode == 4001) {
                requireContext().sendBroadcast(Intent("MAIN_ACTION_REFRESH_ROUTINE"))
            }
        }
    }
}
