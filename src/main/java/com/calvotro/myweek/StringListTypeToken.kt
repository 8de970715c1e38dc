/*
 * Gson TypeToken that carries the generic type List<String> for deserialising.
 */
package com.calvotro.myweek

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
