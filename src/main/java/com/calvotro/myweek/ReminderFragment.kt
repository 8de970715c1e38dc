/*
 * Shows the reminder list for the current week and keeps it in step with the rest of the app.
 * onCreate builds the presenter before anything else, and initViews and initData both read it
 * later. initData loads reminders through an Rx chain on the IO scheduler and passes the result to
 * a presenter callback. onCreate registers a time-tick receiver and onDestroy unregisters it. A
 * successful return from either of two request codes reloads the data and sends three refresh
 * broadcasts.
 */
package com.calvotro.myweek

import android.view.View
import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.common.WrapContentLinearLayoutManager
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.calvotro.myweek.ui.view.SwitchButton
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate

class ReminderFragment : BaseBindingFragment<ReminderFragmentBinding>(),
    FragmentContract {
  var reminders: ArrayList<Reminder> = ArrayList()
  lateinit var presenter: ReminderListPresenter
  lateinit var timeTickReceiver: AppBroadcastReceiver
  lateinit var reminderListAdapter: ReminderListAdapter

  override fun createBinding(): ReminderFragmentBinding {
    // The view is inflated with no parent. The root must be a ConstraintLayout, or the cast below
    // throws ClassCastException.
    val root =
        layoutInflater.inflate(R.layout.fragment_reminder, null, false)
    val rvReminderList =
        ViewBindings.findChildViewById<View>(root, R.id.rvReminderList) as RecyclerView?
    if (rvReminderList != null) {
      val weekCalendarBar = ViewBindings.findChildViewById<View>(root, R.id.weekCalendarBar)
      if (weekCalendarBar != null) {
        return ReminderFragmentBinding(
            root as ConstraintLayout,
            rvReminderList,
            ToolbarBinding.bind(weekCalendarBar)
        )
      }
    }
    // This runs when a required child view is missing. If both are missing, the message names only
    // rvReminderList.
    throw NullPointerException(
        "Missing required view with ID: ${root.resources.getResourceName(
            if (rvReminderList == null)
              R.id.rvReminderList else R.id.weekCalendarBar
        )}"
    )
  }

  override fun initData() {
    // A call made while the fragment is not added does nothing and is not queued, so nothing loads
    // until initData runs again.
    if (isAdded) {
      presenter.run {
        val single = Reminder().queryAsSingle(null, null, ReminderFilter.FILTER_17)
            .observeOn(Schedulers.io())
            .map(ResultMapper(10))
        // ResultMapper(8) turns the query result into a stream, and concatMap expands each item in
        // order before toList gathers them into one list. AutoDispose ends the subscription at the
        // matching lifecycle event of presenter.fragment, which is this fragment.
        RxHelper.observe(
            single.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flattenAsFlowable { ResultMapper(8).apply(it) as List<Reminder> }
                .concatMap { ResultMapper(9).apply(it) as Flowable<Reminder> }
                .toList(),
            "observeOn(...)"
        )
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
            .subscribe(
                SuccessConsumer(PresenterCallback(this, 20), 29),
                ErrorConsumer(4)
            )
      }
    }
  }

  override fun initListeners() {
    (binding.weekCalendarBar.weekSwitch as SwitchButton)
        .setOnCheckedChangeListener(CheckChangeListener(this, 4))
    binding.rvReminderList.run {
      val listPresenter =
          ReminderListPresenter().also {
            it.fragment = this@ReminderFragment
          }
      // The list gets its own ReminderListPresenter here, which is a separate instance from the
      // one made in onCreate and given to the adapter.
      setup(listPresenter)
    }
  }

  override fun initViews() {
    binding.rvReminderList.layoutManager = WrapContentLinearLayoutManager(1)
    // A zero change duration makes changed items redraw at once instead of cross-fading.
    binding.rvReminderList.itemAnimator?.changeDuration = 0L
    reminderListAdapter = ReminderListAdapter(requireContext(), presenter)
    binding.rvReminderList.adapter = reminderListAdapter
    // Both header fields come from today's date. The switch below shows the SETTINGS_WEEKLY_NOTIFY
    // preference and is on when that key was never written.
    LocalDate.now().run {
      (binding.weekCalendarBar.yearWeekText as TextView).text =
          AppContextProvider.appContext().getString(R.string.text_year_and_week, year)
      (binding.weekCalendarBar.weekNumberText as TextView).text =
          DateUtils.weekOfYear(this).toString()
    }
    (binding.weekCalendarBar.weekSwitch as SwitchButton).applyChecked(
        AppContextProvider.preferences(requireContext())
            .getBoolean("SETTINGS_WEEKLY_NOTIFY", true)
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only RESULT_OK with request code 3001 or 9001 triggers a reload. Any other code or result,
    // such as a cancel, is ignored.
    when {
      ((requestCode == 3001) || (requestCode == 9001)) && (resultCode == Activity.RESULT_OK) -> {
        initData()
        context?.sendBroadcast(Intent("MAIN_ACTION_BADGE"))
        context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_WEEK"))
        context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_CALENDAR"))
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // presenter is lateinit, so it is assigned first, before super.onCreate runs.
    presenter = ReminderListPresenter().also { it.fragment = this }
    super.onCreate(savedInstanceState)

    // TIME_TICK arrives once a minute and is delivered only to receivers registered at runtime.
    timeTickReceiver = AppBroadcastReceiver(this, 5)
    context?.registerReceiver(
        timeTickReceiver,
        IntentFilter("android.intent.action.TIME_TICK")
    )
  }

  /** Whether onCreate has made the presenter yet (MainActivity asks before it reloads the page). */
  fun isPresenterInitialized() = this::presenter.isInitialized

  override fun onDestroy() {
    context?.unregisterReceiver(timeTickReceiver)
    super.onDestroy()
  }
}
