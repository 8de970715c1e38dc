package com.calvotro.myweek

import android.app.AlarmManager
import android.content.Context

/**
 * Each call looks up the AlarmManager from the application context.
 */
object AlarmManagerProvider : LambdaBase(0), NoArgFunction<AlarmManager> {
  override operator fun invoke(): AlarmManager {
    return AppContextProvider.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
  }
}
