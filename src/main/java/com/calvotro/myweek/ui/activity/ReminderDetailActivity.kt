/*
 * Shows reminders as pages the user can swipe through, loading them with one of four RxJava
 * pipelines chosen by the MODE intent extra. onCreate creates the presenter and points it at this
 * activity before the base class's onCreate runs. It then registers a minute-tick receiver, which
 * onDestroy removes. Each pipeline queries on the io scheduler, returns to the main thread and is
 * bound to the lifecycle through AutoDispose. Its success callback wraps the presenter in a
 * ViewStateAction. showReminders puts a loaded list into the pager, and a RESULT_OK from request
 * 1001 runs the same load again.
 */
package com.calvotro.myweek.ui.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.calvotro.myweek.ActivityReminderDetailBinding
import com.calvotro.myweek.ActivityView
import com.calvotro.myweek.AppBroadcastReceiver
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.ConcatMapper
import com.calvotro.myweek.DatabaseHolder
import com.calvotro.myweek.DateMapper
import com.calvotro.myweek.ErrorCallback
import com.calvotro.myweek.ErrorConsumer
import com.calvotro.myweek.PageChangeCallback
import com.calvotro.myweek.PresenterWrapper
import com.calvotro.myweek.R
import com.calvotro.myweek.ReminderDetailAdapter
import com.calvotro.myweek.ReminderDetailClickAction
import com.calvotro.myweek.ReminderFilter
import com.calvotro.myweek.ReminderQuery
import com.calvotro.myweek.ResultMapper
import com.calvotro.myweek.SuccessConsumer
import com.calvotro.myweek.ViewStateAction
import com.calvotro.myweek.ViewUtils
import com.calvotro.myweek.ZipCombiner
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate
import java.time.ZoneId

class ReminderDetailActivity : BaseActivity<ActivityReminderDetailBinding>(), ActivityView {

    lateinit var presenter: PresenterWrapper

    lateinit var reminderAdapter: ReminderDetailAdapter

    /**
     * Holds the most recently loaded list and stays empty until showReminders runs.
     */
    var reminders: List<Reminder> = emptyList()

    /**
     * Only a starting value: initData replaces it with the MODE extra, which defaults to 3 when
     * absent. A value outside 0 to 3 starts no load at all.
     */
    private var mode = 1

    /**
     * The page selected after each load, read from REMINDER_POSITION and 0 when that extra is
     * absent.
     */
    var reminderPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so it is ready when setup runs. initViews passes it to the
        // adapter, and every load pipeline takes its lifecycle scope from presenter.view.
        presenter = PresenterWrapper(27)
        presenter.view = this
        super.onCreate(savedInstanceState)
        // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered at runtime,
        // so the receiver is registered here in code.
        timeTickReceiver = AppBroadcastReceiver(this, 4)
        registerReceiver()
    }

    private lateinit var timeTickReceiver: AppBroadcastReceiver

    private fun registerReceiver() {
        baseContext.registerReceiver(timeTickReceiver, IntentFilter(Intent.ACTION_TIME_TICK));
    }

    override fun createBinding(): ActivityReminderDetailBinding {
        return ActivityReminderDetailBinding.inflate(layoutInflater, null, false)
    }

    override fun initData() {
        mode = intent.getIntExtra("MODE", 3)
        reminderPosition = intent.getIntExtra("REMINDER_POSITION", 0)
        loadReminders()
    }

    override fun initListeners() {
        ViewUtils.setOnSafeClickListener(binding.toolbar.buttonLeft, onClick = ReminderDetailClickAction(this, 0))
        ViewUtils.setOnSafeClickListener(binding.toolbar.buttonRight, onClick = ReminderDetailClickAction(this, 1))
        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(this, 1))
        // reminderAdapter is lateinit and built in initViews, so initViews must run before this
        // line or the access throws.
        reminderAdapter.listener = PresenterWrapper(this, 26)
    }

    override fun initViews() {
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.title.text = getString(R.string.title_reminder_detail)
        binding.toolbar.buttonRight.setImageResource(R.drawable.ic_edit)
        reminderAdapter = ReminderDetailAdapter(
            this,
            presenter
        )
        binding.viewPager.adapter = reminderAdapter
    }

    private fun loadReminders() {
        when (mode) {
            0 -> {
                // Mode 0 runs the FILTER_16 query and expands the mapped result into single
                // reminders. Each reminder becomes a Flowable, and toList gathers them again;
                // concatMap keeps the query order.
                val single = Reminder().queryAsSingle(null, null, ReminderFilter.FILTER_16)
                    .observeOn(Schedulers.io())
                    .map(ResultMapper(12))
                single.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flattenAsFlowable { ResultMapper(3).apply(it) as List<Reminder> }
                    .concatMap { ResultMapper(4).apply(it) as Flowable<Reminder> }
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(AndroidLifecycleScopeProvider.from(presenter.view))
                    .subscribe(SuccessConsumer(ViewStateAction(presenter, 1), 26), ErrorCallback(1))
            }
            1 -> {
                val single = Reminder().queryAsSingle(null, null, ReminderFilter.FILTER_17)
                    .observeOn(Schedulers.io())
                    .map(ResultMapper(10))
                val id = ZoneId.systemDefault().id
                // zip waits for both the reminder query and the lookup for the device's current
                // zone id. It fails as soon as either side fails, so ErrorCallback receives one
                // error and no partial list is delivered.
                Single.zip(single, DatabaseHolder.queryByZoneId(id), ZipCombiner(2))
                    .subscribeOn(Schedulers.io())
                    .map(ResultMapper(2))
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(AndroidLifecycleScopeProvider.from(presenter.view))
                    .subscribe(SuccessConsumer(ViewStateAction(presenter, 4), 25), ErrorCallback(1))
            }
            2 -> {
                // Mode 2 requires a LocalDate under DATE. If the extra is missing, the cast of
                // null throws before any query starts.
                val date = intent.getSerializableExtra("DATE") as LocalDate
                val single = Reminder().queryAsSingle(null, null, ReminderFilter.FILTER_18)
                    .observeOn(Schedulers.io())
                    .map(ResultMapper(13))
                val scheduled = single.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                val dateMapper = DateMapper(date, 1)
                // Here the date-bound ConcatMapper runs on the whole FILTER_18 result before it is
                // split. Each element is then mapped one at a time and collected back in order.
                scheduled.map(ConcatMapper(dateMapper, 2))
                    .flattenAsFlowable { ResultMapper(0).apply(it) as List<Reminder> }
                    .concatMap { ResultMapper(1).apply(it) as Flowable<Reminder> }
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(AndroidLifecycleScopeProvider.from(presenter.view))
                    .subscribe(SuccessConsumer(ViewStateAction(presenter, 2), 23), ErrorConsumer(27))
            }
            3 -> {
                // Mode 3 requires REMINDER_ID. Without it, the !! throws before the query is
                // built.
                val reminderId = intent.getStringExtra("REMINDER_ID")!!

                // DATE is optional in this mode. When it is absent, the date falls back to today
                // in the device's default time zone.
                val date = if (intent.hasExtra("DATE")) {
                    intent.getSerializableExtra("DATE") as LocalDate
                } else {
                    LocalDate.now()
                }
                val single = Reminder().queryAsSingle(null, null, ReminderQuery(reminderId, 2))
                    .map(ResultMapper(14))
                val flowable = single.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flattenAsFlowable { ResultMapper(5).apply(it) as List<Reminder> }
                val dateMapper = DateMapper(date, 2)
                flowable.concatMap { ConcatMapper(dateMapper, 3).apply(it) as Flowable<Reminder> }
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(AndroidLifecycleScopeProvider.from(presenter.view))
                    .subscribe(SuccessConsumer(ViewStateAction(presenter, 3), 22), ErrorConsumer(26))
            }
        }
    }

    fun showReminders(reminders: List<Reminder>) {
        this.reminders = reminders
        // An empty list closes the screen with RESULT_OK. finish() does not leave this method, so
        // the adapter and pager below still receive the empty list.
        if (this.reminders.isEmpty()) {
            setResult(AppCompatActivity.RESULT_OK)
            finish()
        }
        reminderAdapter.items = this.reminders
        // Jumps to the stored page without animation, and does so again after every reload.
        binding.viewPager.setCurrentItem(reminderPosition, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request code 1001 reloads the list with the same mode. That
        // RESULT_OK is also passed on to this screen's caller.
        if (requestCode == 1001 && resultCode == AppCompatActivity.RESULT_OK) {
            loadReminders()
            setResult(AppCompatActivity.RESULT_OK)
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver that onCreate registered, before the base class tears down.
        unregisterReceiver(timeTickReceiver)
        super.onDestroy()
    }
}
