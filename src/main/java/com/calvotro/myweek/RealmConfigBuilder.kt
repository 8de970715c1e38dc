package com.calvotro.myweek

import android.content.Context
import io.realm.RealmConfiguration

/** Builds the Realm configuration the app opens: file [name], [schemaVersion]. */
class RealmConfigBuilder(val context: Context?) {
    var name: String = "default.realm"
    /**
     * A change to the stored schema needs a higher version and a migration, or opening the file
     * fails.
     */
    var schemaVersion: Long = 0L

    fun build(): RealmConfiguration = RealmConfiguration.Builder().name(name).schemaVersion(schemaVersion).build()
}
