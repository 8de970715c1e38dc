/*
 * Wraps a RealmModel and reports DynamicRealmObject as its model class, whatever object was passed
 * in.
 */
package com.calvotro.myweek;

import io.realm.DynamicRealmObject;

public final class RealmDynamicClassProvider extends RealmAnyObject {

    public RealmDynamicClassProvider(RealmModel obj) {
        super(obj);
    }

    @Override
    public final Class getModelClass() {
        return DynamicRealmObject.class;
    }
}
