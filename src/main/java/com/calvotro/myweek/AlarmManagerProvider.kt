/*
 * Supplies the system AlarmManager on demand, looking it up from the application context on every
 * invoke call.
 */
package com.calvotro.myweek

import kotlin.jvm.internal.Lambda

import android.app.AlarmManager
import android.content.Context

object AlarmManagerProvider : Lambda<AlarmManager>(0), Function0<AlarmManager> {
  override operator fun invoke(): AlarmManager {
    return AppContextProvider.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
  }
}
