/*
 * Picks the concrete hybrid model class for one JSON object from its "style" string and parses the
 * object into that class with a private inner Gson. That inner Gson registers only the boolean and
 * int adapters, not this deserializer, so parsing the chosen class never loops back into the style
 * dispatch. Failures of any kind come back as null instead of an exception, which lets
 * CSHybridListSerializer drop the element.
 */
package com.calvotro.clover_app.models.presentaion

import com.calvotro.myweek.BooleanTypeAdapter
import com.calvotro.myweek.IntTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CSHybridSerializer: JsonDeserializer<CSAdBaseHybridModel> {
    /**
     * Built once per instance, but CSHybridListSerializer creates a new instance, and so a new
     * inner Gson, for every list it parses.
     */
    private val innerGson: Gson
    init {
        val builder = GsonBuilder()
        val booleanJsonAdapter = BooleanTypeAdapter()
        val integerJsonAdapter = IntTypeAdapter()
        // Boolean::class.java and Int::class.java are primitive types, and javaObjectType is the
        // boxed one, so registering both routes nullable and non-null fields through the adapters.
        builder.registerTypeAdapter(Boolean::class.javaObjectType, booleanJsonAdapter)
            .registerTypeAdapter(Boolean::class.java, booleanJsonAdapter)
            .registerTypeAdapter(Int::class.javaObjectType, integerJsonAdapter)
            .registerTypeAdapter(Int::class.java, integerJsonAdapter)
        innerGson = builder.create()
    }

    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CSAdBaseHybridModel? {
        // The inner catch logs a JsonSyntaxException and returns null; the outer one returns null
        // silently for anything else, such as the IllegalStateException that asJsonObject throws
        // when the element is an array or a primitive.
        return try {
            // A missing "style" key makes get return null, the safe call yields null, and the else
            // branch parses the base type.
            try {
                // The "style" field selects the concrete model type
                when (jsonElement.asJsonObject.get("style")?.asString) {
                    "hstack" -> parseHStack(jsonElement)
                    // These three labels come from each class's STYLE_NAME, so {"style":"vstack"}
                    // reaches parseVStack; editing a constant changes which JSON matches it.
                    CSHybridVStackView.STYLE_NAME -> parseVStack(jsonElement)
                    CSHybridSpacerView.STYLE_NAME -> parseSpacerView(jsonElement)
                    CSHybridTextView.STYLE_NAME -> parseTextView(jsonElement)
                    "image" -> parseImageView(jsonElement)
                    "video" -> parseVideoView(jsonElement)
                    "close" -> parseCloseView(jsonElement)
                    "background" -> parseBackgroundView(jsonElement)
                    "title_subtitle" -> parseTitleSubtitleView(jsonElement)
                    "title_subtitle_banner" -> parseTitleSubtitleBannerView(jsonElement)
                    "confirm" -> parseConfirmView(jsonElement)
                    "web" -> parseWebView(jsonElement)
                    "container" -> parseContainerView(jsonElement)
                    else -> parseDefaultView(jsonElement)
                }
            } catch (e: JsonSyntaxException) {
                // The stack trace is the only record of the failed element, because the caller
                // sees just null.
                e.printStackTrace()
                null
            }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Fallback for a missing or unrecognised style, so the object is parsed as the base type
     * rather than rejected.
     */
    private fun parseDefaultView(json: JsonElement?): CSAdBaseHybridModel? =
        innerGson.fromJson(json, object :
            TypeToken<CSAdBaseHybridModel?>() {}.type)

    /**
     * Each helper hands innerGson the Type of an anonymous TypeToken so Gson fills the subclass's
     * own fields; the ? on the type argument does not change that Java Type.
     */
    private fun parseContainerView(json: JsonElement?): CSContainerHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSContainerHybridView?>() {}.type)

    private fun parseWebView(json: JsonElement?): CSWebHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSWebHybridView?>() {}.type)

    private fun parseConfirmView(json: JsonElement?): CSConfirmButtonHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSConfirmButtonHybridView?>() {}.type)

    private fun parseTitleSubtitleView(json: JsonElement?): CSTitleSubTitleHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSTitleSubTitleHybridView?>() {}.type)

    private fun parseTitleSubtitleBannerView(json: JsonElement?): CSTitleSubTitleBannerHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSTitleSubTitleBannerHybridView?>() {}.type)

    private fun parseBackgroundView(json: JsonElement?): CSBackgroundHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSBackgroundHybridView?>() {}.type)

    private fun parseHStack(json: JsonElement?): CSHybridHStackView? =
        innerGson.fromJson(json, object :
            TypeToken<CSHybridHStackView?>() {}.type)

    private fun parseVStack(json: JsonElement?): CSHybridVStackView? =
        innerGson.fromJson(json, object :
            TypeToken<CSHybridVStackView?>() {}.type)

    private fun parseSpacerView(json: JsonElement?): CSHybridSpacerView? =
        innerGson.fromJson(json, object :
            TypeToken<CSHybridSpacerView?>() {}.type)

    private fun parseTextView(json: JsonElement?): CSHybridTextView? =
        innerGson.fromJson(json, object :
            TypeToken<CSHybridTextView?>() {}.type)

    private fun parseImageView(json: JsonElement?): CSImageHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSImageHybridView?>() {}.type)

    private fun parseVideoView(json: JsonElement?): CSVideoPlayerHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSVideoPlayerHybridView?>() {}.type)

    private fun parseCloseView(json: JsonElement?): CSCloseHybridView? =
        innerGson.fromJson(json, object :
            TypeToken<CSCloseHybridView?>() {}.type)
}
