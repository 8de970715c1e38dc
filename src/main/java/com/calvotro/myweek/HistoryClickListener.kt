package com.calvotro.myweek

import android.view.View
import com.calvotro.myweek.ui.activity.ReminderHistoryActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The history toolbar's buttons, by [kind]: 0 closes the screen, 1 deletes every listed reminder
 * (off the main thread, each as the detail page's delete does) and then empties the list
 * (HistoryRefreshAction).
 */
class HistoryClickListener(@JvmField val activity: ReminderHistoryActivity, @JvmField val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? = when (kind) {
        0 -> activity.finish()
        else -> {
            // Every kind other than 0 deletes all.
            activity.logMessage("reminder_history.delete_all")
            val reminders = activity.reminders
            // Deletes run one by one on the io thread, and the list refresh runs on the main
            // thread only once all are done. An exception stops the remaining deletes and the
            // refresh.
            Completable.fromAction { reminders.forEach { ErrorCallback(28).accept(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HistoryRefreshAction(activity.presenter))
        }
    }
}
