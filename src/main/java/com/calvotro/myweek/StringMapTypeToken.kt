/*
 * Gson TypeToken that carries the generic type Map<String, String> for deserialising.
 */
package com.calvotro.myweek

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
