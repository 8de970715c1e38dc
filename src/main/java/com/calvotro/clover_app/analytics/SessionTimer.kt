package com.calvotro.clover_app.analytics

import android.os.CountDownTimer
import com.calvotro.myweek.SessionReporter

// Reports the session on every finished countdown and restarts itself.
class SessionTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        SessionReporter.instance.report(true)
        // Restarting from onFinish makes the countdown repeat, reporting every 30 seconds until
        // cancelled.
        start()
    }
}
