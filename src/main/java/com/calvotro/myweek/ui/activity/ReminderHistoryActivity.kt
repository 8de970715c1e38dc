/*
 * Lists reminders from a query with FILTER_19, narrowed by ResultMapper(12), in a RecyclerView.
 * The presenter wrapper gets this activity as its view before super.onCreate, and initData later
 * reads presenter.view as the lifecycle scope. Results are gathered in full before the adapter and
 * the reminders field are updated on the main thread. A successful result from request 3001
 * re-runs initData and broadcasts refreshes.
 */
package com.calvotro.myweek.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.HistoryClickListener
import com.calvotro.myweek.PresenterWrapper
import com.calvotro.myweek.ReminderFilter
import com.calvotro.myweek.ReminderAdapter
import com.calvotro.myweek.ReminderHistoryBinding
import com.calvotro.myweek.ReminderHistoryPresenter
import com.calvotro.myweek.R
import com.calvotro.myweek.ResultMapper
import com.calvotro.myweek.setup
import com.calvotro.myweek.extension.common.WrapContentLinearLayoutManager
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.setClickAction
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ReminderHistoryActivity : BaseActivity<ReminderHistoryBinding>(), ReminderHistoryPresenter {
    /**
     * Holds PresenterWrapper(29), whose view is this activity. initData uses it for the
     * AutoDispose scope.
     */
    lateinit var presenter: PresenterWrapper
    lateinit var adapter: ReminderAdapter
    /**
     * Exposed as a plain field for Java callers. It holds the same list last handed to the
     * adapter.
     */
    @JvmField
    var reminders: List<Any> = emptyList()
    override fun createBinding() = ReminderHistoryBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created and wired before super.onCreate, so presenter and its view are already set when
        // the base class starts.
        val wrapper = PresenterWrapper(29)
        wrapper.view = this
        presenter = wrapper
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        Reminder().queryAsSingle(null, null, ReminderFilter.FILTER_19)
            .observeOn(Schedulers.io())
            .map {
                // Keeps the reminders that are past (the ones the detail pager's MODE 0 pages
                // through, so a row's position opens the same reminder there).
                ResultMapper(12).apply(it) as List<Reminder>
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flattenAsFlowable { it }
            .concatMap {
                // concatMap waits for each delayed item before starting the next. With toList
                // after it, n reminders arrive as one list after about n × 225 ms; for example, 4
                // take about 900 ms.
                Flowable.just(it)
                    .delay(225, TimeUnit.MILLISECONDS)
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(presenter.view as ReminderHistoryPresenter)
                )
            )
            .subscribe({
                // AutoDispose ties the subscription to the lifecycle, so this runs only while the
                // activity's scope is active.
                adapter.setReminders(it)
                // Replaced only on success, so a failed query keeps the previous list.
                reminders = it
            }, {

            })
    }


    override fun initViews() {
        binding.toolbar.title.text = getString(R.string.title_reminder_history)
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.buttonRight.setImageResource(R.drawable.ic_delete_all)
        binding.rvHistory.layoutManager = WrapContentLinearLayoutManager(1)
        // zero the item animator's duration
        binding.rvHistory.itemAnimator?.changeDuration = 0L
        adapter = ReminderAdapter()
        binding.rvHistory.adapter = adapter
    }

    override fun initListeners() {
        binding.toolbar.buttonLeft.setClickAction(HistoryClickListener(this, 0))
        binding.toolbar.buttonRight.setClickAction(HistoryClickListener(this, 1))
        // Row handling gets its own PresenterWrapper with code 28, separate from presenter.
        binding.rvHistory.setup(PresenterWrapper(this, 28))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // On RESULT_OK, this forwards RESULT_OK to its own caller, re-queries (with the same
            // per-item delays), and asks the week and calendar views to refresh.
            3001 -> if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                initData()
                sendBroadcast(Intent("MAIN_ACTION_REFRESH_WEEK"))
                sendBroadcast(Intent("MAIN_ACTION_REFRESH_CALENDAR"))
            }
        }
    }
}
