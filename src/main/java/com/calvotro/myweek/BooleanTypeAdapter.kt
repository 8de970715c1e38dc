package com.calvotro.myweek

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a promotions-JSON boolean that may come as true/false, 1/0 or "true"/"1".
 */
class BooleanTypeAdapter : JsonDeserializer<Boolean> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean {
        // Objects, arrays and JSON null throw IllegalStateException here.
        val value = json.asJsonPrimitive
        // Any other string, such as "yes" or "0", is false.
        return when {
            value.isBoolean -> value.asBoolean
            // 2 and -1 read as true, and 0 as false.
            value.isNumber -> value.asInt != 0
            else -> value.asString.equals("true", true) || value.asString == "1"
        }
    }
}
