package com.calvotro.myweek.extension.realm

import io.realm.Realm
import io.realm.RealmModel

/** Opens the Realm that keeps objects of this model (the default configuration); the caller closes it. */
fun <T : RealmModel> T.openRealm(): Realm = Realm.getDefaultInstance()
