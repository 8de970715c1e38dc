/*
 * Runs one of two deferred jobs chosen by taskId. Id 0 builds a city and time-zone picker list
 * from the database held by DatabaseHolder. Every other id asks an AndroidLifecycleScopeProvider
 * for its scope. The city path reads localized rows through one cursor, copies popular cities to
 * the front, splices in six hand-built zone entries and finally puts the caller's city at index 0.
 * The payload must match the taskId, since both branches cast it directly.
 */
package com.calvotro.myweek

import com.calvotro.myweek.data.entity.ZCity
import com.uber.autodispose.OutsideScopeException
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import java.time.Instant
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import java.util.concurrent.Callable

// Runs one of several deferred tasks, chosen by taskId, on the given payload.
class MultiTaskCallable(val payload: Any?, val taskId: Int) : Callable<Any?> {
    override fun call(): Any? = when (taskId) {
        0 -> callLookUpCities(payload as ZCity)
        else -> {
            // Any taskId other than 0 lands here, and a payload that is not an
            // AndroidLifecycleScopeProvider throws ClassCastException out of call.
            val scopeProvider: ScopeProvider = payload as ScopeProvider
            try {
                (scopeProvider as AndroidLifecycleScopeProvider).requestScope()
            } catch (ex: OutsideScopeException) {
                // Leaving the lifecycle's bounds is returned rather than thrown, so call yields
                // either the scope or a failed Completable.
                Completable.error(ex)
            }
        }
    }

    // Builds the city picker list: the selected city, popular cities, all cities and common time zones.
    private fun callLookUpCities(zCity: ZCity): List<ZCity> {
        val cityList = mutableListOf<ZCity>()
        // The language code picks the sort column, the bound parameters and which name columns
        // fill each ZCity.
        val lang = AppContextProvider.getLanguage(AppContextProvider.get())
        "\n            select C.ZCITYID as CITYID, C.ZCOUNTRY as COUNTRYID, C.ZTIMEZONE as TIMEZONE,\n            C.ZSECONDSFROMGMT as SECONDSFROMGMT, C.ZNAMEABBREVIATION as NAMEABBREVIATION,\n            C.ZSEARCHNAME as CITYSEARCHNAME, COUNTRY.ZSEARCHNAME as COUNTRYSEARCHNAME,\n            COUNTRYN.ZNAME as COUNTRYNAME, CITYN.ZNAME as CITYNAME, C.ZNAME as ENGLISHNAME\n            from ZCITY C\n            join ZLOCALIZEDCOUNTRYNAME COUNTRYN\n            on C.ZCOUNTRY = COUNTRYN.ZCOUNTRY\n            join ZLOCALIZEDCITYNAME CITYN\n            on C.Z_PK = CITYN.ZCITY\n            join ZCOUNTRY COUNTRY\n            on C.ZCOUNTRY = COUNTRY.Z_PK\n            where COUNTRYN.ZLANGUAGECODE = ? and CITYN.ZLANGUAGECODE = ?\n            ${
            if (lang == "en")
                "order by C.ZNAME"
               else
                "order by C.ZNAMEABBREVIATION"
            }\n            ".trimIndent().let { query ->
            val database = DatabaseHolder.database
            // With no database no rows are read, cityList stays empty, and the later addAll at
            // index 8 throws IndexOutOfBoundsException.
            if (database != null) {
                // For English the country join is bound to "en" but the city-name join to
                // "zh-Hans". CITYNAME is then never read because ENGLISHNAME supplies the name, so
                // that join only limits which cities return.
                val cursor = if (lang == "en") {
                    arrayOf(lang, "zh-Hans")
                } else {
                    arrayOf(lang, lang)
                }.let { selectionArgs ->
                    database.rawQuery(query, selectionArgs)
                }
                // use closes the cursor after the loop, even if a column lookup throws.
                cursor?.use { cursorS ->
                    while (cursorS.moveToNext()) {
                        // For English the localized-name slot stays empty and the abbreviation
                        // slot gets the English name. Otherwise the English name has its own slot
                        // and the abbreviation comes from ZNAMEABBREVIATION.
                        cityList.add(
                            ZCity(
                                cursorS.getInt(cursorS.getColumnIndexOrThrow("CITYID")),
                                cursorS.getString(
                                    if (lang == "en") {
                                        cursorS.getColumnIndexOrThrow("ENGLISHNAME")
                                    } else {
                                        cursorS.getColumnIndexOrThrow("CITYNAME")
                                    }
                                ),
                                if (lang == "en") {
                                    ""
                                } else {
                                    cursorS.getString(cursorS.getColumnIndexOrThrow("ENGLISHNAME"))
                                },
                                cursorS.getString(cursorS.getColumnIndexOrThrow("TIMEZONE")),
                                cursorS.getInt(cursorS.getColumnIndexOrThrow("SECONDSFROMGMT")),
                                cursorS.getString(
                                    if (lang == "en") {
                                        cursorS.getColumnIndexOrThrow("ENGLISHNAME")
                                    } else {
                                        // The !! makes a row with a null value here throw
                                        // NullPointerException, which ends the whole lookup.
                                        cursorS.getColumnIndexOrThrow("NAMEABBREVIATION")
                                    }
                                )!!.trim(),
                                cursorS.getInt(cursorS.getColumnIndexOrThrow("COUNTRYID")),
                                cursorS.getString(cursorS.getColumnIndexOrThrow("COUNTRYNAME")),
                                cursorS.getString(cursorS.getColumnIndexOrThrow("CITYSEARCHNAME")),
                                cursorS.getString(cursorS.getColumnIndexOrThrow("COUNTRYSEARCHNAME")),
                            )
                        )
                    }
                    cursorS
                }
            } else {
                null
            }
        }
        // Each city whose ID is listed gets a second copy in the popular section.
        val keyCityIds = listOf(
            1816670, 2988507, 1850147, 2643743, 5368361,
            1609350, 5128581, 2147714
        )
        val keyCities = mutableListOf<ZCity>()
        // Copies keep the query's sort order, not the order of keyCityIds, and only
        // nameAbbreviation changes, to the popular section label.
        cityList.forEach {
            if (keyCityIds.contains(it.cityID)) {
                keyCities.add(it.copy(nameAbbreviation = AppContextProvider.get().getString(R.string.text_timezone_section_popular)))
            }
        }
        cityList.addAll(0, keyCities)
        // Each zone entry takes its display name from the device locale and its offset from the
        // zone rules at this instant, so daylight saving reflects call time. The abbreviation
        // fills the slots that rows use for English name, country name and both search names, and
        // country ID is 0.
        val algiersCity = ZoneId.of("Africa/Algiers").run {
            ZCity(
                2507480,
                getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()),
                "CET",
                id,
                rules.getOffset(Instant.now()).totalSeconds,
                AppContextProvider.get().getString(R.string.text_timezone_section_common),
                0,
                "CET",
                "CET",
                "CET"
            )
        }
        val chicagoCity = ZoneId.of("America/Chicago").run {
            ZCity(
                4887398,
                getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()),
                "CST",
                id,
                rules.getOffset(Instant.now()).totalSeconds,
                AppContextProvider.get().getString(R.string.text_timezone_section_common),
                0,
                "CST",
                "CST",
                "CST"
            )
        }
        val cairoCity = ZoneId.of("Africa/Cairo").run {
            ZCity(
                360630,
                getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()),
                "EET",
                id,
                rules.getOffset(Instant.now()).totalSeconds,
                AppContextProvider.get().getString(R.string.text_timezone_section_common),
                0,
                "EET",
                "EET",
                "EET"
            )
        }
        val detroitCity = ZoneId.of("America/Detroit").run {
            ZCity(
                4990729,
                getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()),
                "EST",
                id,
                rules.getOffset(Instant.now()).totalSeconds,
                AppContextProvider.get().getString(R.string.text_timezone_section_common),
                0,
                "EST",
                "EST",
                "EST"
            )
        }
        // This ID and London's are also in keyCityIds, so both can appear in the popular, common
        // and full sections.
        val losAngelesCity = ZoneId.of("America/Los_Angeles").run {
            ZCity(
                5368361,
                getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()),
                "PST",
                id,
                rules.getOffset(Instant.now()).totalSeconds,
                AppContextProvider.get().getString(R.string.text_timezone_section_common),
                0,
                "PST",
                "PST",
                "PST"
            )
        }
        ZoneId.of("Europe/London").run {
            ZCity(
                2643743,
                getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()),
                "UTC",
                id,
                rules.getOffset(Instant.now()).totalSeconds,
                AppContextProvider.get().getString(R.string.text_timezone_section_common),
                0,
                "UTC",
                "UTC",
                "UTC"
            )
        }.also {
            // Index 8 assumes eight popular copies. With fewer, the six entries land inside the
            // sorted list.
            cityList.addAll(
                8, listOf(
                    algiersCity, chicagoCity, cairoCity,
                    detroitCity, losAngelesCity, it
                )
            )
            // When all eight match, the layout is: 0 the passed city, 1–8 popular, 9–14 common
            // zones, 15 onward the full list.
            cityList.add(0, zCity)
        }
        return cityList
    }
}
