/*
 * Emits the first key not equal to DefaultKey.instance, or DefaultKey.instance itself if there is
 * none, including for an empty array.
 */
package com.calvotro.myweek

suspend fun resolveKeys(collector: ValueCollector, keys: Array<Key>) {
  collector.emit(keys.firstOrNull { it != DefaultKey.instance } ?: DefaultKey.instance)
}
