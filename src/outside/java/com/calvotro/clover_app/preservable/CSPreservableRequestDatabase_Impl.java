/*
 * Room-style database implementation for the CSPreservableRequest table. The invalidation tracker
 * watches that one table, with no shadow or view tables. The open helper wraps a RoomOpenHelper
 * built around a DatabaseCallback for this database. It is created through the configuration's
 * openHelperFactory. There are no automatic migrations, and AppContextHolder is declared as a
 * required type converter.
 */
package com.calvotro.clover_app.preservable;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.calvotro.myweek.AppContextHolder;
import com.calvotro.myweek.DatabaseCallback;
import com.calvotro.myweek.OpenHelperConfiguration;
import com.calvotro.myweek.SupportSQLiteOpenHelper;
import com.calvotro.myweek.RoomOpenHelper;
import com.calvotro.myweek.InvalidationTracker;
import com.calvotro.myweek.DatabaseConfiguration;
import com.calvotro.myweek.Migration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CSPreservableRequestDatabase_Impl extends CSPreservableRequestDatabase {
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // The table name given here is the one whose changes observers are notified about.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "CSPreservableRequest");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        RoomOpenHelper openCallback = new RoomOpenHelper(databaseConfiguration, new DatabaseCallback(this), "f06e328aed223c95f7032d0f4d6803b9", "5f10a3bd6e20ef148e94d3e4fe109d1d");
        Context context = databaseConfiguration.context;
        // A null context fails here, before any helper is built.
        Intrinsics.checkNotNullParameter(context, "context");
        OpenHelperConfiguration openHelperConfiguration = new OpenHelperConfiguration(context, databaseConfiguration.name, openCallback, false, false);
        return databaseConfiguration.openHelperFactory.create(openHelperConfiguration);
    }

    @Override
    public final List createAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // No automatic migrations exist, so schema changes depend on migrations supplied elsewhere
        // in the configuration.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set getAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap typeConvertersMap = new HashMap();
        // AppContextHolder is listed as a required converter with an empty list of associated
        // types.
        typeConvertersMap.put(AppContextHolder.class, Collections.emptyList());
        return typeConvertersMap;
    }
}
