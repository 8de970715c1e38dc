/*
 * Looks up one city in the SQLite database held in DatabaseHolder.database and returns the result
 * from call(), with kind choosing the lookup. Kind 0 takes a time-zone ID, uses its last "/"
 * segment as the English city name, and builds a ZCity. Kind 1 takes a city ID and returns only
 * the city's display name as a String. Any other kind takes a city ID and builds a ZCity the same
 * way kind 0 does. The app language from AppContextProvider picks the localized columns. Each path
 * returns null when the database is null, rawQuery gives no cursor, or no row matches.
 */
package com.calvotro.myweek;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvotro.myweek.data.entity.ZCity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class CityQueryCallable implements Callable {
  /**
   * Selects the lookup in call(): 0 is by zone name, 1 is the name only by ID, and any other value
   * is the full record by ID.
   */
  public final int kind;
  /**
   * Holds a time-zone ID such as "Asia/Tokyo" when kind is 0, and a city ID string for every other
   * kind.
   */
  public final String cityID;

  public CityQueryCallable(String cityID, int kind) {
    this.kind = kind;
    this.cityID = cityID;
  }

  @Override // java.util.concurrent.Callable
  public final Object call() {
    String cityID = this.cityID;
    switch (this.kind) {
      case 0: {
        // Fails at once with a null-parameter exception when no zone ID was given, before any
        // splitting.
        Intrinsics.checkNotNullParameter(cityID, "$zoneID");
        // City name is the last segment of the zone ID, with underscores as spaces
        String[] delimiters = {"/"};
        // The delimiter is always "/", so the else branch runs. Kotlin split returns at least one
        // element, so the last() call below cannot fail on an empty list.
        String delimiter = delimiters[0];
        List list;
        if (delimiter.length() == 0) {
          list = StringsKt.split(cityID, delimiters, false, 0);
        } else {
          list = StringsKt.split(cityID, new String[]{delimiter}, false, 0);
        }
        // Example: "America/Argentina/Buenos_Aires" splits into three segments, and the last one
        // becomes "Buenos Aires". An ID with no slash, such as "UTC", is used whole.
        String cityName = StringsKt.replace((String) CollectionsKt.last(list), "_", " ", false);
        String language = AppContextProvider.getLanguage(AppContextProvider.getContext());
        // Taipei uses a query without the country tables, so every country field of the result
        // falls back to 0 or "" below.
        boolean isTaipei = cityName.equals("Taipei");
        // The Taipei query binds two parameters (city-name language, English name), and the other
        // query binds three (country-name language, city-name language, English name).
        String sql = isTaipei
            ? "select C.ZCITYID as CITYID, C.ZTIMEZONE as TIMEZONE,\nC.ZSECONDSFROMGMT as SECONDSFROMGMT, C.ZNAMEABBREVIATION as NAMEABBREVIATION,\nC.ZSEARCHNAME as CITYSEARCHNAME,\nCITYN.ZNAME as CITYNAME, C.ZNAME as ENGLISHNAME\nfrom ZCITY C\njoin ZLOCALIZEDCITYNAME CITYN\non C.Z_PK = CITYN.ZCITY\nwhere CITYN.ZLANGUAGECODE = ?  and C.ZNAME = ?"
            : "select C.ZCITYID as CITYID, C.ZCOUNTRY as COUNTRYID, C.ZTIMEZONE as TIMEZONE,\nC.ZSECONDSFROMGMT as SECONDSFROMGMT, C.ZNAMEABBREVIATION as NAMEABBREVIATION,\nC.ZSEARCHNAME as CITYSEARCHNAME, COUNTRY.ZSEARCHNAME as COUNTRYSEARCHNAME,\nCOUNTRYN.ZNAME as COUNTRYNAME, CITYN.ZNAME as CITYNAME, C.ZNAME as ENGLISHNAME\nfrom ZCITY C\njoin ZLOCALIZEDCOUNTRYNAME COUNTRYN\non C.ZCOUNTRY = COUNTRYN.ZCOUNTRY\njoin ZLOCALIZEDCITYNAME CITYN\non C.Z_PK = CITYN.ZCITY\njoin ZCOUNTRY COUNTRY\non C.ZCOUNTRY = COUNTRY.Z_PK\nwhere COUNTRYN.ZLANGUAGECODE = ? and CITYN.ZLANGUAGECODE = ?  and C.ZNAME = ?";
        String[] args;
        // For English, country names are matched in "en" while the localized city-name row is
        // matched in "zh-Hans". The displayed name is then read from ENGLISHNAME, so only that
        // join row's existence matters.
        if (language.equals("en")) {
          args = new String[]{language, "zh-Hans", cityName};
        } else {
          args = new String[]{language, language, cityName};
        }
        // The Taipei query has no country join, so its language argument is dropped
        if (isTaipei) {
          // Keeps indices 1 and 2. For example, {"en", "zh-Hans", "Taipei"} becomes {"zh-Hans",
          // "Taipei"}, which fits the two placeholders of the Taipei query.
          args = (String[]) ArraysKt.sliceArray(args, new IntRange(1, 2));
        }
        SQLiteDatabase database = DatabaseHolder.database;
        if (database != null) {
          Cursor cursor = database.rawQuery(sql, args);
          if (cursor != null) {
            ZCity city;
            try {
              // Only the first matching row is used. Any further rows with the same name are
              // ignored, and an empty result yields null.
              if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("CITYID"));
                // English reads the base ZNAME column, and other languages read the localized
                // CITYNAME.
                String name = cursor.getString(language.equals("en")
                    ? cursor.getColumnIndexOrThrow("ENGLISHNAME")
                    : cursor.getColumnIndexOrThrow("CITYNAME"));
                String englishName;
                if (language.equals("en")) {
                  // For English the English name is already in name, so this field is left empty.
                  englishName = "";
                } else {
                  englishName = cursor.getString(cursor.getColumnIndexOrThrow("ENGLISHNAME"));
                }
                String timeZone = cursor.getString(cursor.getColumnIndexOrThrow("TIMEZONE"));
                int secondsFromGmt = cursor.getInt(cursor.getColumnIndexOrThrow("SECONDSFROMGMT"));
                // English takes its abbreviation from the English name, and other languages take
                // it from the stored ZNAMEABBREVIATION column.
                String abbreviationSource = cursor.getString(language.equals("en")
                    ? cursor.getColumnIndexOrThrow("ENGLISHNAME")
                    : cursor.getColumnIndexOrThrow("NAMEABBREVIATION"));
                int countryID = isTaipei ? 0 : cursor.getInt(cursor.getColumnIndexOrThrow("COUNTRYID"));
                String countryName;
                if (isTaipei) {
                  countryName = "";
                } else {
                  countryName = cursor.getString(cursor.getColumnIndexOrThrow("COUNTRYNAME"));
                }
                String citySearchName = cursor.getString(cursor.getColumnIndexOrThrow("CITYSEARCHNAME"));
                String countrySearchName = isTaipei ? ""
                    : cursor.getString(cursor.getColumnIndexOrThrow("COUNTRYSEARCHNAME"));
                // These checks throw if a required column was SQL NULL. The two search-name
                // strings are not checked and may pass through as null.
                Intrinsics.checkNotNull(name);
                Intrinsics.checkNotNull(englishName);
                Intrinsics.checkNotNull(timeZone);
                Intrinsics.checkNotNull(abbreviationSource);
                // Keeps only the first character, so "Tokyo" gives "T". An empty source string
                // makes first() throw NoSuchElementException.
                String abbreviation = String.valueOf(StringsKt.first(abbreviationSource));
                Intrinsics.checkNotNull(countryName);
                city = new ZCity(id, name, englishName, timeZone, secondsFromGmt, abbreviation, countryID, countryName,
                    citySearchName, countrySearchName);
              } else {
                city = null;
              }
            } catch (Throwable e) {
              try {
                throw e;
              } finally {
                CloseHelper.closeFinally(cursor, e);
              }
            }
            // On the normal path the cursor is closed only after the row has been fully read,
            // because ZCity holds copies of the values rather than the cursor.
            CloseHelper.closeFinally(cursor, null);
            return city;
          }
        }
        return null;
      }
      case 1: {
        String language = AppContextProvider.getLanguage(AppContextProvider.getContext());
        // English needs no join and binds only the city ID. Other languages join the localized
        // names and bind the language first, then the ID.
        String sql = language.equals("en") ? "select C.ZNAME as CITYNAME\nfrom ZCITY C\nwhere C.ZCITYID = ?"
            : "select CITYN.ZNAME as CITYNAME\nfrom ZCITY C\njoin ZLOCALIZEDCITYNAME CITYN\non C.Z_PK = CITYN.ZCITY\nwhere CITYN.ZLANGUAGECODE = ?  and C.ZCITYID = ?";
        String[] args = language.equals("en") ? new String[]{cityID} : new String[]{language, cityID};
        SQLiteDatabase database = DatabaseHolder.database;
        if (database != null) {
          Cursor cursor = database.rawQuery(sql, args);
          if (cursor != null) {
            String name;
            try {
              // Gives null when the ID matches no row, or when no localized name exists for the
              // language.
              name = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("CITYNAME"))
                  : null;
            } catch (Throwable e) {
              try {
                throw e;
              } finally {
                CloseHelper.closeFinally(cursor, e);
              }
            }
            CloseHelper.closeFinally(cursor, null);
            return name;
          }
        }
        return null;
      }
      default: {
        // Same ZCity lookup as kind 0, but it matches C.ZCITYID against the given ID instead of
        // matching on the English name.
        Intrinsics.checkNotNullParameter(cityID, "$cityID");
        String language = AppContextProvider.getLanguage(AppContextProvider.getContext());
        // This fixed ID selects the same country-less query and fallbacks that kind 0 picks by the
        // name "Taipei".
        boolean isTaipei = cityID.equals("1668341");
        String sql = isTaipei
            ? "select C.ZCITYID as CITYID, C.ZTIMEZONE as TIMEZONE,\nC.ZSECONDSFROMGMT as SECONDSFROMGMT, C.ZNAMEABBREVIATION as NAMEABBREVIATION,\nC.ZSEARCHNAME as CITYSEARCHNAME,\nCITYN.ZNAME as CITYNAME, C.ZNAME as ENGLISHNAME\nfrom ZCITY C\njoin ZLOCALIZEDCITYNAME CITYN\non C.Z_PK = CITYN.ZCITY\nwhere CITYN.ZLANGUAGECODE = ? and C.ZCITYID = ?"
            : "select C.ZCITYID as CITYID, C.ZCOUNTRY as COUNTRYID, C.ZTIMEZONE as TIMEZONE,\nC.ZSECONDSFROMGMT as SECONDSFROMGMT, C.ZNAMEABBREVIATION as NAMEABBREVIATION,\nC.ZSEARCHNAME as CITYSEARCHNAME, COUNTRY.ZSEARCHNAME as COUNTRYSEARCHNAME,\nCOUNTRYN.ZNAME as COUNTRYNAME, CITYN.ZNAME as CITYNAME, C.ZNAME as ENGLISHNAME\nfrom ZCITY C\njoin ZLOCALIZEDCOUNTRYNAME COUNTRYN\non C.ZCOUNTRY = COUNTRYN.ZCOUNTRY\njoin ZLOCALIZEDCITYNAME CITYN\non C.Z_PK = CITYN.ZCITY\njoin ZCOUNTRY COUNTRY\non C.ZCOUNTRY = COUNTRY.Z_PK\nwhere COUNTRYN.ZLANGUAGECODE = ? and CITYN.ZLANGUAGECODE = ? and C.ZCITYID = ?";
        String[] args;
        if (language.equals("en")) {
          args = new String[]{language, "zh-Hans", cityID};
        } else {
          args = new String[]{language, language, cityID};
        }
        // The Taipei query has no country join, so its language argument is dropped
        if (isTaipei) {
          // As in kind 0, {language, x, cityID} becomes {x, cityID} for the two-parameter query.
          args = (String[]) ArraysKt.sliceArray(args, new IntRange(1, 2));
        }
        SQLiteDatabase database = DatabaseHolder.database;
        if (database != null) {
          Cursor cursor = database.rawQuery(sql, args);
          if (cursor != null) {
            ZCity city;
            try {
              // Reads the first row with the same column rules as kind 0. The only difference is
              // that the row was selected by ID.
              if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("CITYID"));
                String name = cursor.getString(language.equals("en")
                    ? cursor.getColumnIndexOrThrow("ENGLISHNAME")
                    : cursor.getColumnIndexOrThrow("CITYNAME"));
                String englishName;
                if (language.equals("en")) {
                  englishName = "";
                } else {
                  englishName = cursor.getString(cursor.getColumnIndexOrThrow("ENGLISHNAME"));
                }
                String timeZone = cursor.getString(cursor.getColumnIndexOrThrow("TIMEZONE"));
                int secondsFromGmt = cursor.getInt(cursor.getColumnIndexOrThrow("SECONDSFROMGMT"));
                String abbreviationSource = cursor.getString(language.equals("en")
                    ? cursor.getColumnIndexOrThrow("ENGLISHNAME")
                    : cursor.getColumnIndexOrThrow("NAMEABBREVIATION"));
                int countryID = isTaipei ? 0 : cursor.getInt(cursor.getColumnIndexOrThrow("COUNTRYID"));
                String countryName;
                if (isTaipei) {
                  countryName = "";
                } else {
                  countryName = cursor.getString(cursor.getColumnIndexOrThrow("COUNTRYNAME"));
                }
                String citySearchName = cursor.getString(cursor.getColumnIndexOrThrow("CITYSEARCHNAME"));
                String countrySearchName = isTaipei ? ""
                    : cursor.getString(cursor.getColumnIndexOrThrow("COUNTRYSEARCHNAME"));
                Intrinsics.checkNotNull(name);
                Intrinsics.checkNotNull(englishName);
                Intrinsics.checkNotNull(timeZone);
                Intrinsics.checkNotNull(abbreviationSource);
                String abbreviation = String.valueOf(StringsKt.first(abbreviationSource));
                Intrinsics.checkNotNull(countryName);
                city = new ZCity(id, name, englishName, timeZone, secondsFromGmt, abbreviation, countryID, countryName,
                    citySearchName, countrySearchName);
              } else {
                city = null;
              }
            } catch (Throwable e) {
              try {
                throw e;
              } finally {
                CloseHelper.closeFinally(cursor, e);
              }
            }
            CloseHelper.closeFinally(cursor, null);
            return city;
          }
        }
        return null;
      }
    }
  }
}
