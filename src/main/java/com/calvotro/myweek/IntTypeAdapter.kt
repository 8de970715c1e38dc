package com.calvotro.myweek

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a promotions-JSON integer that may come as a number (2 or 2.0), a numeric string or a
 * boolean (1/0); an empty or non-numeric string reads as 0.
 */
class IntTypeAdapter : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
        // An array or object here makes Gson throw IllegalStateException.
        val value = json.asJsonPrimitive
        return when {
            // Fractions truncate toward zero: 2.9 reads as 2, -2.9 as -2.
            value.isNumber -> value.asNumber.toInt()
            value.isBoolean -> if (value.asBoolean) 1 else 0
            else -> value.asString.trim().toDoubleOrNull()?.toInt() ?: 0
        }
    }
}
