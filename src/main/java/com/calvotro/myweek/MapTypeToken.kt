/*
 * Subclass that keeps the Map<String, Any> type argument available to Gson.
 */
package com.calvotro.myweek

import com.google.gson.reflect.TypeToken

internal class MapTypeToken : TypeToken<Map<String, Any>>()
