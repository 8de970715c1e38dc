package com.calvotro.myweek

import android.util.Log
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.model.ErrorReport

/**
 * The app's AppCenter Crashes listener (kind 0): crash reports are processed only once the user
 * has accepted the privacy policy (AppPreferences.privacyConfirmed), and their sending is logged.
 */
class AppCrashesListener(val kind: Int) : AbstractCrashesListener() {
    /**
     * Read again for each report, so accepting the policy later covers the reports offered after
     * that.
     */
    override fun shouldProcess(report: ErrorReport?): Boolean = AppPreferences.privacyConfirmed

    override fun onSendingSucceeded(report: ErrorReport?) {
        // report may be null, and then the logged id is "null".
        Log.d("CrashesListener", "crash report sent: ${report?.id}")
    }

    override fun onSendingFailed(report: ErrorReport?, e: Exception?) {
        Log.d("CrashesListener", "crash report not sent: ${report?.id} $e")
    }
}
