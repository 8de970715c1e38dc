/*
 * Describes a city with its time zone and country, and is passed between Android components as a
 * Parcelable. The offset label defaults to the zone's current UTC offset from offsetTextFor. The
 * fast-scroll indicator is derived at construction from nameAbbreviation, using app string
 * resources read through AppContextProvider. Parcel writes and reads must keep the same field
 * order.
 */
package com.calvotro.myweek.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import java.time.ZoneId
import java.util.Locale

data class ZCity @JvmOverloads constructor(
    var cityID: Int,
    var cityName: String,
    var englishName: String,
    var timezone: String,
    var secondsFromGMT: Int,
    var nameAbbreviation: String,
    var countryID: Int,
    var countryName: String,
    var citySearchName: String?,
    var countrySearchName: String?,
    var offsetText: String = timezone.offsetTextFor(),
    var isLocalTimezone: Boolean = false
) : Parcelable {

    // Section headers get a star, cities the upper-cased first letter of their abbreviation
    val fastScrollIndicator = when {
        // AppContextProvider.context must be set before any ZCity is built, and a non-header
        // nameAbbreviation must be non-empty or substring throws.
        listOf(
            AppContextProvider.context.getString(R.string.text_timezone_section_popular),
            AppContextProvider.context.getString(R.string.text_timezone_section_common),
            AppContextProvider.context.getString(R.string.text_timezone_section_system),
            AppContextProvider.context.getString(R.string.text_timezone_section_selected)
        ).contains(nameAbbreviation) -> "★"
        else -> nameAbbreviation.substring(0, 1).uppercase(Locale.getDefault())
    }

    companion object CREATOR : Parcelable.Creator<ZCity> {
        override fun createFromParcel(parcel: Parcel): ZCity {
            // Reads fields in exactly the order writeToParcel wrote them. The !! reads expect
            // those strings to have been non-null, while the two search names may be null; the
            // last int becomes isLocalTimezone.
            return ZCity(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ZCity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * fastScrollIndicator is not written here; it is recomputed when the creator calls the
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cityID)
        parcel.writeString(cityName)
        parcel.writeString(englishName)
        parcel.writeString(timezone)
        parcel.writeInt(secondsFromGMT)
        parcel.writeString(nameAbbreviation)
        parcel.writeInt(countryID)
        parcel.writeString(countryName)
        parcel.writeString(citySearchName)
        parcel.writeString(countrySearchName)
        parcel.writeString(offsetText)
        parcel.writeInt(if (isLocalTimezone) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}

// Current UTC offset of this zone id as "+8" or "-9:30"; empty when the hour part is zero
private fun String.offsetTextFor(): String {
    // ZoneId.of throws for an unknown zone id, so building a ZCity without an explicit offsetText
    // fails then.
    val zoneId = ZoneId.of(this)
    val offsetInSeconds = zoneId.rules.getOffset(java.time.Instant.now()).totalSeconds

    val prefix = when {
        offsetInSeconds > 0 -> "+"
        offsetInSeconds < 0 -> "-"
        else -> ""
    }

    val absOffset = kotlin.math.abs(offsetInSeconds)
    val hours = absOffset / 3600
    // For 19800 seconds, hours is 5 and minutes is 30, so the result is "+5:30"; minutes is not
    // zero-padded.
    val minutes = (absOffset - hours * 3600) / 60

    return when {
        // Offsets under one hour, such as -1800, also give an empty string.
        hours == 0 -> ""
        minutes == 0 -> "$prefix$hours"
        else -> "$prefix$hours:$minutes"
    }
}
