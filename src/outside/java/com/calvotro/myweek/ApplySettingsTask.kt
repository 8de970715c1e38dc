/*
 * Applies new settings to the reader's connection. They are merged over the previous settings,
 * stored, handed to a scheduled SettingsTask and written to the peer. The writer lock is taken
 * before the connection lock. Stream windows are then adjusted by the change in initial window
 * size.
 */
package com.calvotro.myweek

import java.io.IOException

class ApplySettingsTask(name: String, val reader: ReaderRunnable,
                        val settings: Settings2) : Task(name, true) {
  /**
   * This is fixed at false, so new values are always merged over the previous settings.
   */
  val clearPrevious = false
  override fun applySettings(): Long {
    var settings = settings
    val settingsRef = ValueHolder<Settings2>()
    val connection = reader.connection
    var delta = 0L
    val streamsToNotify = synchronized(connection.writer) {
      val streams = synchronized(connection) {
        val previous = connection.okHttpSettings
        if (!clearPrevious) {
          val merged = Settings2()
          merged.merge(previous)
          merged.merge(settings)
          settings = merged
        }
        settingsRef.value = settings
        // If the window goes from 65535 to 131072, delta is 65537 and is added to each stream's
        // writeWindow; a smaller value makes delta negative.
        delta = settings.initialWindowSize.toLong() - previous.initialWindowSize
        val streamsToNotify = if (delta != 0L && !connection.streams.isEmpty()) connection.streams.values.toTypedArray() else null
        connection.okHttpSettings = settingsRef.value
        connection.taskQueue.schedule(SettingsTask(connection.connectionName + " onSettings", connection, settingsRef, 0), 0L)
        streamsToNotify
      }
      try {
        connection.writer.settings(settingsRef.value)
      } catch (e: IOException) {
        // A failed write fails the connection, but the stream windows are still adjusted.
        connection.failConnection(e)
      }
      streams
    }
    // Streams are updated outside the connection locks.
    if (streamsToNotify != null) {
      for (stream in streamsToNotify) {
        synchronized(stream) {
          stream.writeWindow += delta
          // Waiters on the stream are woken only when its window grows.
          if (delta > 0) (stream as java.lang.Object).notifyAll()
        }
      }
    }
    return -1L
  }
}
