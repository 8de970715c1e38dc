/*
 * Keeps app settings as static fields that mirror several private SharedPreferences files, so
 * callers can read them without touching disk each time. loadSettings fills the fields in one pass
 * and marks the class initialized. The URL getters call it on first use and afterwards only return
 * the cached values. Each setter changes the field first and then writes the same key back.
 * addTriggerTime instead bumps one counter per trigger name in two persisted stores and in an
 * in-memory map.
 */
package com.calvotro.myweek;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Set;

public abstract class AppPreferences {
    /**
     * Per-process counts keyed by trigger name that addTriggerTime raises alongside the persisted
     * ones; nothing here restores them from disk, so they start empty on each launch.
     */
    public static final HashMap<String, Integer> triggerTimes = new HashMap<>();
    public static final HashMap<String, Integer> presentationTimes = new HashMap<>();
    public static final Gson gson = new Gson();
    public static long lastAlertTime = 0;
    public static int openTimes = 0;
    public static boolean unlocked = false;
    public static boolean fingerEnabled = false;
    public static boolean privacyConfirmed = false;
    public static long lastPhoneInfoPostTime = 0;
    /**
     * Raw Set as returned by getStringSet; stays null when no set has been stored.
     */
    public static Set customBackupDirs = null;
    public static String installToken = null;
    public static String customCloudPageUrl = null;
    public static String customUserUrl = null;
    public static String customSyncUrl = null;
    public static String honoredJson = null;
    /**
     * Guard for the URL getters: loadSettings sets it before reading anything and nothing here
     * resets it, so the getters trigger at most one load per process.
     */
    public static boolean initialized = false;
    public static final HashMap<String, Object> extras = new HashMap<>();

    /**
     * Three counters move by one per call: the trigger history file, the from-update history file
     * and triggerTimes. A missing entry counts as 0, so the first call for a trigger stores 1 in
     * each and the second stores 2.
     */
    public static void addTriggerTime(Application application, String trigger) {
        Log.d("PresentationHistory", "addTriggerTime: " + trigger);
        SharedPreferences triggerHistory = application.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_TRIGGER_HISTORY", Context.MODE_PRIVATE);
        // apply() makes the new count visible to later reads of this store at once, but writes it
        // to disk in the background.
        triggerHistory.edit().putInt(trigger, triggerHistory.getInt(trigger, 0) + 1).apply();
        SharedPreferences fromUpdateHistory = application.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE);
        fromUpdateHistory.edit().putInt(trigger, fromUpdateHistory.getInt(trigger, 0) + 1).apply();
        Integer num = triggerTimes.get(trigger);
        // A trigger not yet in the map starts from 0, so a null Integer is never unboxed.
        int intValue = num != null ? num.intValue() : 0;
        Log.d("PresentationHistory", "addcurrentTriggerTime: " + trigger + intValue);
        triggerTimes.put(trigger, Integer.valueOf(intValue + 1));
    }

    /**
     * Goes through the application context so the returned store holds no Activity; loadSettings
     * opens the same file by name directly.
     */
    public static SharedPreferences getAlertPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPresentationPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_PRESENTAIOTN_HISTORY", Context.MODE_PRIVATE);
    }

    public static void loadSettings(Context context) {
        initialized = true;
        lastAlertTime = getAlertPreferences(context).getLong("PREFERENCE_Key_LAST_ALERT_TIME", 0L);
        // Falls back to 1, not 0, when no open count has been stored.
        openTimes = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getInt("PREFERENCE_KEY_OPEN_TIME", 1);
        unlocked = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getBoolean("PREFERENCE_UNLOCKED", false);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getBoolean("CS_PREFERENCE_SHOWEN_REFRESH_INFO", false);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getLong("PREFERENCE_TIME_STAMP", 0L);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getInt("PREFERENCE_IGNORE_VERSION", Context.MODE_PRIVATE);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getString("PREFERENCE_INTRO_JSON", null);
        fingerEnabled = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getBoolean("PREFERENCE_IS_FINGER", false);
        privacyConfirmed = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getBoolean("PREFERENCE_IS_CONFIRM_PRIVACY", false);
        // The honored file holds both this JSON and the custom backup directory set; the popups
        // file below holds the install token.
        honoredJson = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE).getString("CS_PREFERENCE_HONORED_JSON", null);
        customBackupDirs = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE).getStringSet("CS_PREFERENCE_CUSTOM_BACKUP_DIR", null);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_POPUPS", Context.MODE_PRIVATE).getString("CS_PREFERENCE_POPUPS_JSON", null);
        installToken = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_POPUPS", Context.MODE_PRIVATE).getString("PREFERENCE_INSTALL_TOKEN", null);
        lastPhoneInfoPostTime = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getLong("CS_PREFERENCE_KEY_LAST_POST_PHONE_INFO_TIME", 0L);
        customCloudPageUrl = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getString("CPKCCU", null);
        customUserUrl = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getString("CPKCUU", null);
        customSyncUrl = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getString("CPKCSU", null);
    }

    public static void setPrivacyConfirmed(Context context, boolean confirmed) {
        privacyConfirmed = confirmed;
        // The field changes at once; the boolean reaches disk asynchronously through apply().
        getAlertPreferences(context).edit().putBoolean("PREFERENCE_IS_CONFIRM_PRIVACY", confirmed).apply();
    }

    public static String getCustomCloudPageUrl(Context context) {
        // A first call in a fresh process loads every setting, not just this URL; later calls skip
        // the disk.
        if (!initialized) loadSettings(context);
        return customCloudPageUrl;
    }

    public static String getCustomUserUrl(Context context) {
        if (!initialized) loadSettings(context);
        return customUserUrl;
    }

    public static String getCustomSyncUrl(Context context) {
        if (!initialized) loadSettings(context);
        return customSyncUrl;
    }

    public static void setCustomCloudPageUrl(Context context, String url) {
        Log.d("CSAnalyticsStore", "setCustomCloudPageUrl customCloudPageUrl: " + url);
        customCloudPageUrl = url;
        // commit() blocks until the write finishes, unlike the apply() used elsewhere; a null url
        // removes the key, so the next load yields null.
        getAlertPreferences(context).edit().putString("CPKCCU", url).commit();
    }

    public static void setCustomSyncUrl(Context context, String url) {
        Log.d("CSAnalyticsStore", "setCustomSyncUrl : " + url);
        customSyncUrl = url;
        getAlertPreferences(context).edit().putString("CPKCSU", url).commit();
    }

    /** The promotion server's info as fetched, where BannerPopupManager reads it. */
    public static void setHonoredJson(Context context, String json) {
        // Kept in the honored file rather than the alert store, which is where loadSettings reads
        // it back from.
        honoredJson = json;
        context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE).edit().putString("CS_PREFERENCE_HONORED_JSON", json).apply();
    }

    public static void setCustomUserUrl(Context context, String url) {
        Log.d("CSAnalyticsStore", "setcustomUserUrl : " + url);
        customUserUrl = url;
        getAlertPreferences(context).edit().putString("CPKCUU", url).commit();
    }
}
