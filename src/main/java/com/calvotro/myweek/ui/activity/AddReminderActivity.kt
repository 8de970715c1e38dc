/*
 * Activity for adding or editing a reminder. It inflates and binds its layout by hand and fills a
 * colour list from resources. It seeds the date from intent extras or the current time, and in
 * edit mode it loads the stored reminder on an IO thread, delivering it to the main thread through
 * a lifecycle-bound subscription. Pickers, list items and toolbar buttons send their events to
 * small handler objects, each built with this activity and an integer. finish asks before
 * discarding unsaved changes, while finishWithResult and dismissAndFinish go straight to
 * super.finish. initViews must run before initData, because it sets mode and initData reads it.
 */
package com.calvotro.myweek.ui.activity

import androidx.viewbinding.ViewBindings
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotro.myweek.AddReminderBinding
import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.AddReminderClickHandler
import com.calvotro.myweek.AlertBuilder
import com.calvotro.myweek.AlertParams
import com.calvotro.myweek.AddReminderPresenter
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.ColorAdapter
import com.calvotro.myweek.ColorItem
import com.calvotro.myweek.CommonViewUtils
import com.calvotro.myweek.DateChangeListener
import com.calvotro.myweek.DelayedRunnable
import com.calvotro.myweek.DialogClickListener
import com.calvotro.myweek.ErrorCallback
import com.calvotro.myweek.PickerCallback
import com.calvotro.myweek.R
import com.calvotro.myweek.ReminderCallback
import com.calvotro.myweek.ReminderQuery
import com.calvotro.myweek.ReminderView
import com.calvotro.myweek.ResultMapper
import com.calvotro.myweek.SuccessConsumer
import com.calvotro.myweek.ToolbarBinding
import com.calvotro.myweek.ViewUtils
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ZCity
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.calvotro.myweek.ui.view.ListItemView
import com.calvotro.myweek.ui.view.picker.DateAndTimePicker
import com.calvotro.myweek.ui.view.picker.DurationPicker
import com.calvotro.myweek.ui.view.picker.RepeatPicker
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.time.LocalDateTime
import java.time.ZoneId

class AddReminderActivity : BaseActivity<AddReminderBinding>(), ReminderView{

    companion object {
        /**
         * MODE_ADD is 0, which is also the default for the "MODE" extra in initViews, so an intent
         * without that extra opens the screen in add mode.
         */
        @JvmField
        val MODE_ADD: Int = 0

        // Closes the screen without showing the unsaved-changes dialog
        @JvmStatic
        fun dismissAndFinish(activity: AddReminderActivity) {
            // The companion cannot call super.finish itself, so it goes through the private
            // superFinish, which skips the unsaved-changes check in the overridden finish.
            activity.superFinish()
        }

        /**
         * Collapses all three pickers, clears the highlight on every list item and returns focus
         * to the name item, so at most the name field stays active afterwards.
         */
        @JvmStatic
        fun hidePickers(activity: AddReminderActivity) {
            val binding = activity.binding
            ViewUtils.makeGone(3, binding.dayPicker, false)
            ViewUtils.makeGone(3, binding.repeatPicker, false)
            ViewUtils.makeGone(3, binding.durationPicker, false)

            binding.itemName.setHighlighted(false)
            binding.itemNote.setHighlighted(false)
            binding.itemTime.setHighlighted(false)
            binding.itemRepeat.setHighlighted(false)
            binding.itemDuration.setHighlighted(false)

            ViewUtils.requestFocus(binding.itemName)
        }
    }

    lateinit var presenter: AddReminderPresenter

    lateinit var colorAdapter: ColorAdapter

    /**
     * Filled once in initViews from R.array.color_selects, so each ColorItem's index equals its
     * position in this list and in colorAdapter.
     */
    val colors: ArrayList<ColorItem> = arrayListOf()
    @JvmField var mode: Int = 0

    /**
     * Assigned at the start of initData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDate: LocalDateTime
    @JvmField var city: ZCity? = null

    @JvmField var reminder: Reminder? = null
    /**
     * Only assigned in edit mode (mode 1), from the "ID" extra.
     */
    lateinit var reminderId: String

    /**
     * Stays the device's default zone until bindCity replaces it with the chosen city's zone.
     */
    @JvmField var zoneId: ZoneId = ZoneId.systemDefault()

    @JvmField var repeatType: Int = 0
    @JvmField var repeatUnit: Int = 0
    @JvmField var duration: Int = 0
    var durationUnit: Int = 0
    @JvmField var colorId: Int = 0
    @JvmField var isNewReminder: Boolean = true

    /**
     * Read by finish: while it is true, leaving the screen through finish shows the save/discard
     * dialog instead of closing.
     */
    @JvmField var hasUnsavedChanges: Boolean = false

    /**
     * Stores the city, switches the day picker to its zone and shows a label such as "<cityName>
     * GMT<offsetText>". When the city is the local timezone, the local-timezone string is
     * appended. ZoneId.of throws DateTimeException if the city's timezone is not a valid zone id.
     */
    fun bindCity(zCity: ZCity) {
        city = zCity
        zoneId = ZoneId.of(zCity.timezone)
        binding.dayPicker.zone = zoneId
        val text = if (zCity.isLocalTimezone)
            zCity.cityName + " GMT" + zCity.offsetText +
                baseContext.getString(R.string.text_timezone_local_timezone)
        else
            zCity.cityName + " GMT" + zCity.offsetText
        ListItemView.setValueText(binding.itemTimeZone, text)
    }

    /**
     * Reports RESULT_OK to the caller before closing.
     */
    fun finishWithResult() {
        setResult(RESULT_OK)
        // Uses super.finish so a saved result never triggers the unsaved-changes dialog.
        super.finish()
    }

    // Ask before discarding unsaved changes
    override fun finish() {
        // The save button gets DialogClickListener selector 0 and the dismiss button selector 1.
        // The screen only closes once one of those handlers acts.
        if (hasUnsavedChanges) {
            val builder = AlertBuilder(this)
            val params = builder.params as AlertParams
            params.message = params.context.getText(R.string.add_alert_save_message)
            builder.setPositiveButton(R.string.add_alert_save, DialogClickListener(this, 0))
            builder.setNegativeButton(R.string.add_alert_dismiss, DialogClickListener(this, 1))
            builder.show()
        } else {
            super.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter and its view back-reference are assigned before super.onCreate, so they
        // are already set when the base class's onCreate runs.
        val listener = AddReminderPresenter()
        listener.view = this
        presenter = listener
        super.onCreate(savedInstanceState)
    }

    /**
     * Looks up each required child in a fixed order and sets missingId to the id being checked
     * just before each lookup. On the first null lookup, missingId names that view. For example,
     * if itemNote is absent, the exception reports R.id.itemNote. pickerContainer must exist but
     * is not passed into the binding. The root is cast to ConstraintLayout, which throws
     * ClassCastException if the layout's root is another type.
     */
    override fun createBinding(): AddReminderBinding {
        val view: View = layoutInflater.inflate(R.layout.activity_add_reminder, null, false)
        var missingId = R.id.dayPicker
        val dayPicker = ViewBindings.findChildViewById<View>(view, R.id.dayPicker) as DateAndTimePicker?
        if (dayPicker != null) {
            missingId = R.id.durationPicker
            val durationPicker = ViewBindings.findChildViewById<View>(view, R.id.durationPicker) as DurationPicker?
            if (durationPicker != null) {
                missingId = R.id.itemDuration
                val itemDuration = ViewBindings.findChildViewById<View>(view, R.id.itemDuration) as ListItemView?
                if (itemDuration != null) {
                    missingId = R.id.itemName
                    val itemName = ViewBindings.findChildViewById<View>(view, R.id.itemName) as ListItemView?
                    if (itemName != null) {
                        missingId = R.id.itemNote
                        val itemNote = ViewBindings.findChildViewById<View>(view, R.id.itemNote) as ListItemView?
                        if (itemNote != null) {
                            missingId = R.id.itemRepeat
                            val itemRepeat = ViewBindings.findChildViewById<View>(view, R.id.itemRepeat) as ListItemView?
                            if (itemRepeat != null) {
                                missingId = R.id.itemTime
                                val itemTime = ViewBindings.findChildViewById<View>(view, R.id.itemTime) as ListItemView?
                                if (itemTime != null) {
                                    missingId = R.id.itemTimeZone
                                    val itemTimeZone = ViewBindings.findChildViewById<View>(view, R.id.itemTimeZone) as ListItemView?
                                    if (itemTimeZone != null) {
                                        missingId = R.id.pickerContainer
                                        if ((ViewBindings.findChildViewById<View>(view, R.id.pickerContainer) as FrameLayout?) != null) {
                                            missingId = R.id.repeatPicker
                                            val repeatPicker = ViewBindings.findChildViewById<View>(view, R.id.repeatPicker) as RepeatPicker?
                                            if (repeatPicker != null) {
                                                missingId = R.id.rvColor
                                                val rvColor = ViewBindings.findChildViewById<View>(view, R.id.rvColor) as RecyclerView?
                                                if (rvColor != null) {
                                                    missingId = R.id.toolbar
                                                    val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                                    if (toolbar != null) {
                                                        val toolbarBinding = ToolbarBinding.bind(toolbar)
                                                        return AddReminderBinding(view as ConstraintLayout, dayPicker,
                                                            durationPicker, itemDuration, itemName, itemNote, itemRepeat,
                                                            itemTime, itemTimeZone, repeatPicker, rvColor, toolbarBinding)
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
            }
        }
        // getResourceName gives the full "package:type/entry" name, which makes the exception
        // message identify the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        mDate = LocalDateTime.now()
        // The picker gets the current time first, so it has a value even if neither later branch
        // replaces it.
        binding.dayPicker.dateTime = mDate
        colorAdapter = ColorAdapter(colors, AddReminderClickHandler(this, 0))
        binding.rvColor.adapter = colorAdapter
        // A "DATE_YEAR" extra means the caller supplied a day. The time is fixed at 08:00:00, and
        // a missing month or day defaults to 1. LocalDateTime.of throws DateTimeException for
        // out-of-range parts, such as month 13.
        if (intent.hasExtra("DATE_YEAR")) {
            mDate = LocalDateTime.of(
                intent.getIntExtra("DATE_YEAR", 1970),
                intent.getIntExtra("DATE_MONTH", 1),
                intent.getIntExtra("DATE_DAY", 1),
                8, 0, 0
            )
            binding.dayPicker.dateTime = mDate
            colorAdapter.selectedIndex = 0
            colorAdapter.notifyDataSetChanged()
            presenter.loadLocalTimeZone()
            binding.dayPicker.postDelayed(DelayedRunnable(this, 0), 300L)
            // Returning here skips the mode switch, so a date extra takes precedence: even with
            // MODE 1, no stored reminder is loaded.
            return
        }
        // A mode other than 0 or 1 matches neither branch, leaving no colour selected and no
        // timezone loaded.
        when (mode) {
            1 -> {
                // In edit mode the "ID" extra is required; `!!` throws NullPointerException if it
                // is absent.
                val id: String = intent.getStringExtra("ID")!!
                reminderId = id
                val listener = presenter
                // The query result is mapped on an IO thread, subscribed on IO and observed on the
                // main thread. AutoDispose disposes the subscription based on the lifecycle of the
                // presenter's view, which is this activity.
                val single = Reminder().queryAsSingle(null, null, ReminderQuery(reminderId, 0))
                    .observeOn(Schedulers.io()).map(ResultMapper(15))
                val proxy: SingleSubscribeProxy<*> = single.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(listener.view as ReminderView)))
                val callback = ReminderCallback(listener, 2)
                // Success goes to a SuccessConsumer wrapping a ReminderCallback on the presenter,
                // and failures go to ErrorCallback.
                proxy.subscribe(SuccessConsumer(callback, 6), ErrorCallback(4))
            }

            MODE_ADD -> {
                // Preselects the first colour; notifyDataSetChanged redraws the list so the
                // selection shows.
                colorAdapter.selectedIndex = 0
                colorAdapter.notifyDataSetChanged()
                presenter.loadLocalTimeZone()
                // Posts work on the day picker to run 300 ms later. It uses selector 1 here and
                // selector 0 in the date-extra path.
                binding.dayPicker.postDelayed(DelayedRunnable(this, 1), 300L)
            }
        }
    }

    override fun initListeners() {
        // The listener is added to the picker's list rather than replacing one, so it runs
        // alongside any others already registered.
        binding.dayPicker.reminderListeners.add(DateChangeListener(this))

        binding.repeatPicker.callback = PickerCallback(this, 2)
        binding.durationPicker.callback = PickerCallback(this, 3)

        ViewUtils.setOnClick(binding.toolbar.buttonLeft, AddReminderClickHandler(this, 4))
        ViewUtils.setOnClick(binding.toolbar.buttonRight, AddReminderClickHandler(this, 5))
        ViewUtils.setOnClick(binding.itemTime, AddReminderClickHandler(this, 6))
        ViewUtils.setOnClick(binding.itemName, AddReminderClickHandler(this, 7))
        ViewUtils.setOnClick(binding.itemNote, AddReminderClickHandler(this, 8))

        // Text changes on the name and note items, and the name's done action, go to
        // PickerCallback with separate selectors.
        binding.itemName.textChangeListener = PickerCallback(this, 4)
        binding.itemNote.textChangeListener = PickerCallback(this, 0)
        binding.itemName.doneActionListener = PickerCallback(this, 1)

        ViewUtils.setOnClick(binding.itemTimeZone, AddReminderClickHandler(this, 1))
        ViewUtils.setOnClick(binding.itemRepeat, AddReminderClickHandler(this, 2))
        ViewUtils.setOnClick(binding.itemDuration, AddReminderClickHandler(this, 3))
    }

    override fun initViews() {
        val title: TextView
        val titleRes: Int
        // Any value other than 0 is treated as edit for the title. Only 0 and 1 lead to loading in
        // initData.
        mode = intent.getIntExtra("MODE", 0)
        if (mode == 0) {
            title = binding.toolbar.title
            titleRes = R.string.title_add_reminder
        } else {
            title = binding.toolbar.title
            titleRes = R.string.title_edit_reminder
        }
        title.text = getString(titleRes)
        // getResourceId falls back to -1 when an entry is not a resource reference. The TypedArray
        // is recycled once every colour has been read.
        val array = resources.obtainTypedArray(R.array.color_selects)
        val length = array.length()
        for (index in 0 until length) {
            val resourceId = array.getResourceId(index, -1)
            colors.add(ColorItem(index, resourceId))
        }
        array.recycle()
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the colours scroll sideways without
        // reversed layout.
        val manager = LinearLayoutManager(this, 0, false)
        binding.rvColor.layoutManager = manager
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.buttonRight.setImageResource(R.drawable.ic_done)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // City picked for the reminder's time zone
        if (requestCode == 6001 && resultCode == RESULT_OK) {
            val parcelableExtra: ZCity? = if (data != null) {
                data.getParcelableExtra<ZCity>("ZCITY")
            } else {
                null
            }
            bindCity(parcelableExtra!!)
        }
    }

    /**
     * Gives the companion's dismissAndFinish access to the base finish, bypassing the
     * unsaved-changes prompt.
     */
    private fun superFinish() {
        super.finish()
    }

}
