/*
 * Turns a JSON array into a list of hybrid models, handing each element to a Gson whose
 * CSAdBaseHybridModel deserializer is CSHybridSerializer. Elements that come back null or throw a
 * syntax error are left out, so three elements with one failure give a two-item list, while a
 * non-array input makes the whole result null.
 */
package com.calvotro.clover_app.models.presentaion

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CSHybridListSerializer: JsonDeserializer<List<CSAdBaseHybridModel>> {

    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<CSAdBaseHybridModel>? {
        val builder: GsonBuilder = GsonBuilder()
            .registerTypeAdapter(CSAdBaseHybridModel::class.java, CSHybridSerializer())
        val gson: Gson = builder.create()
        try {
            // asJsonArray throws IllegalStateException for an object or primitive, which the outer
            // catch turns into a null result.
            val jsonArray = jsonElement.asJsonArray
            val cSAdBaseHybridModelList = ArrayList<CSAdBaseHybridModel>()
            for (json in jsonArray) {
                val model: CSAdBaseHybridModel? = try {
                    gson.fromJson(json, object :
                        TypeToken<CSAdBaseHybridModel?>() {}.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }

                if (model != null) cSAdBaseHybridModelList.add(model)
            }

            return cSAdBaseHybridModelList
        } catch (e: Exception) {
            return null
        }
    }
}
