/*
 * Drives a screen for adding or editing a routine: a name, a note, a notify switch, a color list
 * and a list of schedule times edited through a wheel picker. The layout is bound by hand in
 * createBinding. initViews then reads the mode and sets titles, and initData fills the colors,
 * checks the intent extras and, in edit mode, loads the routine asynchronously. initListeners
 * wires the form rows, time picker and toolbar. Picking a time row goes through selectTimeSlot,
 * which first clears the old selection via resetTimeSelection. Closing goes through finish, which
 * asks about unsaved changes, while finishFromDialog and finishWithResult close without asking.
 */
package com.calvotro.myweek.ui.activity

import android.view.View
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.AlertBuilder
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.BasePresenter
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.BaseListener
import com.calvotro.myweek.ColorAdapter
import com.calvotro.myweek.ColorItem
import com.calvotro.myweek.ErrorCallback
import com.calvotro.myweek.ItemCallback
import com.calvotro.myweek.OkClickListener
import com.calvotro.myweek.PickerChangeListener
import com.calvotro.myweek.R
import com.calvotro.myweek.ReminderQuery
import com.calvotro.myweek.ResultMapper
import com.calvotro.myweek.RoutineLoadCallback
import com.calvotro.myweek.SaveAlertListener
import com.calvotro.myweek.ScheduleTimeAdapter
import com.calvotro.myweek.SuccessConsumer
import com.calvotro.myweek.ViewClickListener
import com.calvotro.myweek.ViewUtils
import com.calvotro.myweek.AddRoutineBinding
import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.RoutineFormBinding
import com.calvotro.myweek.ToolbarBinding
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.calvotro.myweek.ui.view.ListItemView
import com.calvotro.myweek.ui.view.picker.ScheduleTimePicker
import com.calvotro.myweek.ui.view.picker.WheelDurationPicker
import com.calvotro.myweek.ui.view.picker.WheelStartHourPicker
import com.calvotro.myweek.ui.view.picker.WheelStartMinutePicker
import com.calvotro.myweek.ui.view.picker.WheelWeekDayPicker
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.ArrayList

class AddRoutineActivity : BaseActivity<ActivityBinding>(), BaseListener {
    /**
     * Created in onCreate and also handed to scheduleTimeAdapter and to the routine load callback.
     */
    lateinit var presenter: BasePresenter
    /**
     * Read from the "MODE" extra in initViews; only the value 1 takes the edit path in initData.
     */
    var mode: Int = MODE_ADD
    /**
     * Set from the "WEEKTABLE_ID" extra; when that extra is absent initData finishes the activity
     * before this is assigned.
     */
    lateinit var weekTableId: String
    var routine: Routine? = null
    /**
     * Holds the "ROUTINE_ID" extra and is assigned only in edit mode, so reading it in add mode
     * throws as an uninitialized lateinit.
     */
    lateinit var courseId: String

    var colorIndex: Int = 0
    /**
     * Position last loaded into the picker by selectTimeSlot.
     */
    var selectedTimeIndex: Int = 0
    /**
     * When true, finish shows a save or dismiss dialog instead of closing.
     */
    @JvmField var hasUnsavedChanges: Boolean = false

    lateinit var colorAdapter: ColorAdapter
    /**
     * Assigned at the end of initData, after the extras check, so the early-return path leaves it
     * unset; resetTimeSelection and selectTimeSlot both use it.
     */
    lateinit var scheduleTimeAdapter: ScheduleTimeAdapter

    /**
     * Filled in initData from R.array.color_selects and passed to colorAdapter.
     */
    val colorItems: ArrayList<ColorItem> = ArrayList()
    /**
     * The same list instance is given to scheduleTimeAdapter, and selectTimeSlot reads rows from
     * it by position.
     */
    var scheduleTimes: ArrayList<ScheduleTime> = arrayListOf<ScheduleTime>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is built and pointed at this activity before super.onCreate, so any step
        // the base class runs during creation already finds it set.
        val routinePresenter = BasePresenter()
        routinePresenter.view = this
        presenter = routinePresenter
        super.onCreate(savedInstanceState)
    }

    // Binds the layout's views, failing with the id of the first missing one
    override fun createBinding(): ActivityBinding {
        // Inflated without a parent; each lookup below first stores the id it is about to check,
        // so a throw names the first view that was not found.
        val view = layoutInflater.inflate(R.layout.activity_add_routine, null, false)
        var missingId = R.id.include_add_routine
        val include = ViewBindings.findChildViewById<View>(view, R.id.include_add_routine)
        if (include != null) {
            // Views inside the included form are tracked in a separate id and reported through
            // include's resources; for example, a missing rvColor leaves missingFormId at
            // R.id.rvColor and the throw below names it.
            var missingFormId = R.id.itemName
            val itemName = ViewBindings.findChildViewById<View>(include, R.id.itemName) as ListItemView?
            if (itemName != null) {
                missingFormId = R.id.itemNote
                val itemNote = ViewBindings.findChildViewById<View>(include, R.id.itemNote) as ListItemView?
                if (itemNote != null) {
                    missingFormId = R.id.itemNotify
                    val itemNotify = ViewBindings.findChildViewById<View>(include, R.id.itemNotify) as ListItemView?
                    if (itemNotify != null) {
                        missingFormId = R.id.rvColor
                        val rvColor = ViewBindings.findChildViewById<View>(include, R.id.rvColor) as RecyclerView?
                        if (rvColor != null) {
                            missingFormId = R.id.rvTime
                            val rvTime = ViewBindings.findChildViewById<View>(include, R.id.rvTime) as RecyclerView?
                            if (rvTime != null) {
                                val routineForm = RoutineFormBinding(
                                    include as LinearLayout,
                                    itemName,
                                    itemNote,
                                    itemNotify,
                                    rvColor,
                                    rvTime
                                )
                                missingId = R.id.scrollView
                                // The scroll view is only checked for presence and is not kept in
                                // the binding.
                                if (ViewBindings.findChildViewById<View>(view, R.id.scrollView) as NestedScrollView? != null) {
                                    missingId = R.id.timePicker
                                    val timePicker =
                                        ViewBindings.findChildViewById<View>(view, R.id.timePicker) as ScheduleTimePicker?
                                    if (timePicker != null) {
                                        missingId = R.id.toolbar
                                        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                        if (toolbarView != null) {
                                            val toolbar = ToolbarBinding.bind(toolbarView)
                                            return AddRoutineBinding(view as ConstraintLayout, routineForm, timePicker, toolbar)
                                        }
                                    }
                                }
                                // Reached when the form is complete but a top-level view is
                                // missing; missingId then names scrollView, timePicker or toolbar.
                                throw NullPointerException(
                                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                                )
                            }
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + include.resources.getResourceName(missingFormId)
            )
        }
        // Reached only when the included form itself is absent, so missingId is still
        // R.id.include_add_routine.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Sets up both lists and the toolbar, then reads the mode; a change duration of 0 on rvTime
     * makes row updates redraw without the change animation, and notify starts switched on.
     */
    override fun initViews() {
        (binding as AddRoutineBinding).routineForm.rvTime.setLayoutManager(LinearLayoutManager(this))
        (binding as AddRoutineBinding).routineForm.rvTime.itemAnimator?.changeDuration = 0
        (binding as AddRoutineBinding).routineForm.rvColor.setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.HORIZONTAL,
                false
            )
        )

        (binding as AddRoutineBinding).toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        (binding as AddRoutineBinding).toolbar.buttonRight.setImageResource(R.drawable.ic_done)

        // A missing extra means add mode.
        mode = intent.getIntExtra("MODE", MODE_ADD)

        (binding as AddRoutineBinding).routineForm.itemNotify.setSwitchChecked(true)
        // Only MODE_ADD gets the add title; any other mode value shows the edit title.
        val titleRes: Int =
            if (mode == MODE_ADD) R.string.title_add_routine else R.string.title_edit_routine
        (binding as AddRoutineBinding).toolbar.title.text = getString(titleRes)
    }

    /**
     * Builds the color items and adapter first, so the color list is attached even when the extras
     * check below finishes the screen.
     */
    override fun initData() {
        val colorArray = this.resources.obtainTypedArray(R.array.color_selects)
        val length = colorArray.length()

        for (j in 0 until length) {
            // getResourceId returns -1 for an entry that is not a resource reference; j becomes
            // the item's position, so item 0 is the first array entry.
            val colorRes = colorArray.getResourceId(j, -1)
            colorItems.add(ColorItem(j, colorRes))
        }

        // A TypedArray must be recycled after use; nothing reads colorArray after this.
        colorArray.recycle()

        colorAdapter = ColorAdapter(
            colorItems,
            ViewClickListener(this, 0)
        )

        (binding as AddRoutineBinding).routineForm.rvColor.adapter = colorAdapter

        // finish() does not stop this method, so it returns here before the !! on the next line.
        if (!this.intent.hasExtra("WEEKTABLE_ID")) {
            ViewUtils.showToast(AppContextProvider.getContext(), "UNEXPECTED ERROR")

            this.finish()
            return
        }

        weekTableId = intent.getStringExtra("WEEKTABLE_ID")!!

        // 1 is the edit mode; a missing "ROUTINE_ID" extra throws at the !! below.
        if (mode == 1) {
            courseId = intent.getStringExtra("ROUTINE_ID")!!
            // Load the routine being edited
            val routinePresenter = presenter
            // The routine query is built from courseId and mapped, and its result goes to
            // RoutineLoadCallback, which is given the presenter.
            val single = Routine().queryAsSingle(null, null, ReminderQuery(courseId, 4))
                .observeOn(Schedulers.io())
                .map(ResultMapper(16))
            // Delivery is posted to the main thread, so the result arrives after this method has
            // returned and scheduleTimeAdapter has been assigned. AutoDispose ties the
            // subscription to the presenter's view, this activity, so it is disposed on the
            // matching lifecycle event.
            single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(routinePresenter.view as BaseListener)
                    )
                )
                .subscribe(
                    SuccessConsumer(RoutineLoadCallback(routinePresenter, 2), 11),
                    ErrorCallback(7)
                )
        } else {
            // In add mode the first color is preselected and the adapter redrawn; in edit mode the
            // selection is left to the loaded routine.
            colorAdapter.selectedPosition = 0
            colorAdapter.refresh()
        }

        // Built on both mode paths after the branch, and shares presenter and the scheduleTimes
        // list.
        scheduleTimeAdapter = ScheduleTimeAdapter(this, presenter, scheduleTimes)
        (binding as AddRoutineBinding).routineForm.rvTime.adapter = scheduleTimeAdapter
    }

    /**
     * The time picker reports changes through a PickerChangeListener added to routineRefs;
     * itemNotify gets both an ItemCallback and a click listener, itemName gets ItemCallback
     * instances for text change and for the done action.
     */
    override fun initListeners() {
        (binding as AddRoutineBinding).timePicker.routineRefs.add(PickerChangeListener(this))
        (binding as AddRoutineBinding).routineForm.itemNotify.callback = ItemCallback(this, 1)
        ViewUtils.onClick(
            (binding as AddRoutineBinding).routineForm.itemNotify,
            ViewClickListener(this, 1)
        )
        ViewUtils.onClick((binding as AddRoutineBinding).toolbar.buttonLeft, ViewClickListener(this, 2))
        ViewUtils.onClick((binding as AddRoutineBinding).toolbar.buttonRight, ViewClickListener(this, 3))
        ViewUtils.onClick((binding as AddRoutineBinding).routineForm.itemName, ViewClickListener(this, 4))
        ViewUtils.onClick((binding as AddRoutineBinding).routineForm.itemNote, ViewClickListener(this, 5))
        (binding as AddRoutineBinding).routineForm.itemName.textChangeListener = ItemCallback(this, 2)
        (binding as AddRoutineBinding).routineForm.itemNote.textChangeListener = ItemCallback(this, 3)
        (binding as AddRoutineBinding).routineForm.itemName.doneActionListener =
            ItemCallback(
                this,
                0
            )
    }

    /**
     * Loads a schedule time row into the picker: it clears the old selection, shows the picker,
     * and moves each wheel to the row's day, start hour, start minute and length.
     */
    fun selectTimeSlot(position: Int) {
        resetTimeSelection()

        // A position equal to the list size falls back to the last row; with three rows, position
        // 3 reads index 2. A position beyond that still throws.
        val item: ScheduleTime =
            if (position < scheduleTimes.size) scheduleTimes.get(position) else scheduleTimes.get(
                position - 1
            )

        // Shown after resetTimeSelection hid it, so the picker ends up visible.
        ViewUtils.show(0x00000003, (binding as AddRoutineBinding).timePicker, false)

        val startDateTime: LocalDateTime
        val endDateTime: LocalDateTime

        // An end hour of 24 or more means the slot ends after midnight, so the end is placed on
        // the next day before measuring. Begin 22:30 with end 25:00 gives today 22:30 to tomorrow
        // 01:00, 150 minutes; begin 9:00 with end 10:30 takes the else branch and gives 90.
        if (item.endAtHour >= 24) {
            startDateTime =
                LocalDateTime.of(
                    LocalDate.now(),
                    LocalTime.of(
                        item.beginAtHour % 24,
                        item.beginAtMinute
                    )
                )
            endDateTime = LocalDateTime.of(
                LocalDate.now().plusDays(1),
                LocalTime.of(item.endAtHour % 24, item.endAtMinute)
            )
        } else {
            startDateTime =
                LocalDateTime.of(
                    LocalDate.now(),
                    LocalTime.of(
                        item.beginAtHour % 24,
                        item.beginAtMinute
                    )
                )

            endDateTime = LocalDateTime.of(
                LocalDate.now(),
                LocalTime.of(item.endAtHour % 24, item.endAtMinute)
            )
        }

        val duration: Duration = Duration.between(startDateTime, endDateTime)
        // toMinutes drops any seconds; the times built above carry none, so this is the whole
        // length in minutes.
        val durationMinutes = duration.toMinutes().toInt()

        (binding as AddRoutineBinding).timePicker.apply {
            val startDayOfWeek = item.dayOfWeek
            val startHour = item.beginAtHour
            val startMinute = item.beginAtMinute

            for (wheel in wheels) {
                when (wheel) {
                    is WheelWeekDayPicker -> {
                        // Day values 0 to 7 map to wheel indexes 1 to 8, one higher; any other
                        // value selects index 0.
                        val index = when (startDayOfWeek) {
                            0 -> 1
                            1 -> 2
                            2 -> 3
                            3 -> 4
                            4 -> 5
                            5 -> 6
                            6 -> 7
                            7 -> 8
                            else -> 0
                        }
                        wheel.selectIndex(index)
                    }

                    is WheelStartHourPicker -> {
                        var hoursIndex = 0
                        // Scans the wheel's hour list for startHour; with duplicates the last
                        // match wins, and no match leaves index 0. startHour is the raw
                        // beginAtHour, not reduced modulo 24 as above.
                        WheelStartHourPicker.buildHours().forEachIndexed { index, hour ->
                            if (startHour == hour) hoursIndex = index
                        }
                        wheel.selectIndex(hoursIndex)
                    }

                    is WheelStartMinutePicker -> {
                        var minutesIndex = 0
                        // Same scan for the minute; a minute not on the wheel's list selects index
                        // 0.
                        WheelStartMinutePicker.buildMinutes().forEachIndexed { index, minute ->
                            if (minute == startMinute) minutesIndex = index
                        }
                        wheel.selectIndex(minutesIndex)
                    }

                    is WheelDurationPicker -> {
                        var durationIndex = 0
                        // The computed length must equal an option exactly; for example 90 selects
                        // the option equal to 90, while a length with no equal option selects
                        // index 0.
                        WheelDurationPicker.createDurationOptions().forEachIndexed { index, minutes ->
                            if (minutes == durationMinutes) durationIndex = index
                        }
                        wheel.selectIndex(durationIndex)
                    }
                }
            }
        }

        selectedTimeIndex = position
    }

    /**
     * Returns the form to its idle state: no time row selected, picker hidden, no row highlighted,
     * focus on itemName.
     */
    fun resetTimeSelection() {
        // Reset selected time index
        scheduleTimeAdapter.apply {
            // The flag is raised only while the previously selected row is refreshed;
            // selectedIndex is cleared afterwards because refreshItem is given the old index.
            ignoreSelection = true
            refreshItem(scheduleTimeAdapter.selectedIndex)
            ignoreSelection = false
            selectedIndex = -1
        }

        ViewUtils.hide(0x00000003, (binding as AddRoutineBinding).timePicker, false)

        (binding as AddRoutineBinding).routineForm.itemName.setHighlighted(false)
        (binding as AddRoutineBinding).routineForm.itemNote.setHighlighted(false)
        (binding as AddRoutineBinding).routineForm.itemNotify.setHighlighted(false)
        ViewUtils.requestFocus((binding as AddRoutineBinding).routineForm.itemName)
    }

    /**
     * Shows a one-button alert with the given message under the add-routine alert title.
     */
    fun showAlert(message: String?) {
        val builder = AlertBuilder(this@AddRoutineActivity).apply {
            setTitle(getString(R.string.add_routine_alert_title))
            setMessage(message)
            setPositiveButton(R.string.add_routine_alert_ok, OkClickListener(1))
        }
        builder.show()
    }

    /**
     * Calls the base finish directly, so the unsaved-changes check in finish is skipped.
     */
    fun finishFromDialog() {
        super.finish()
    }

    /**
     * Marks RESULT_OK for the caller, then closes without the unsaved-changes check.
     */
    fun finishWithResult() {
        this.setResult(RESULT_OK)
        super.finish()
    }

    /**
     * With unsaved changes, closing is replaced by a dialog whose save and dismiss buttons get
     * SaveAlertListener with 0 and 1, and nothing closes here. Otherwise the activity closes at
     * once.
     */
    override fun finish() {
        if (hasUnsavedChanges) {
            AlertBuilder(this@AddRoutineActivity).apply {
                setMessage(R.string.add_alert_save_message)
                setPositiveButton(
                    R.string.add_alert_save,
                    SaveAlertListener(this@AddRoutineActivity, 0)
                )
                setNegativeButton(
                    R.string.add_alert_dismiss,
                    SaveAlertListener(this@AddRoutineActivity, 1)
                )
            }.show()
        } else {
            super.finish()
        }
    }

    companion object {
        /**
         * Default for the "MODE" extra; edit mode is the literal 1 checked in initData.
         */
        const val MODE_ADD: Int = 0
    }
}
