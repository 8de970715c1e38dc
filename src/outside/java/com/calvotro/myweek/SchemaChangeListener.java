/*
 * Reacts to a Realm schema change by refreshing the owner's cached column info and emptying its
 * table and schema caches. Each existing info object is updated in place with copyFrom, so code
 * holding it sees the new values. The four caches are only cleared. For a ManagedRealm the key
 * path mapping is rebuilt as well.
 */
package com.calvotro.myweek;

import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.objectstore.OsKeyPathMapping;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.Set;

public final class SchemaChangeListener implements OsSharedRealm.SchemaChangedCallback {
    public final RealmCore owner;

    public SchemaChangeListener(RealmCore realmCore) {
        this.owner = realmCore;
    }

    @Override // io.realm.internal.OsSharedRealm.SchemaChangedCallback
    public final void onSchemaChanged() {
        RealmCore realmCore = this.owner;
        ClassCache classCache = realmCore.getClassCache();
        // With no class cache there is nothing to refresh or clear.
        if (classCache != null) {
            ToolbarBinding toolbarBinding = classCache.columnIndices;
            if (toolbarBinding != null) {
                // Refresh every cached entry from the changed schema.
                for (Map.Entry entry : (Set<Map.Entry>) ((ConcurrentHashMap) toolbarBinding.infoMap).entrySet()) {
                    Class cls = (Class) entry.getKey();
                    ObjectPersister objectPersister = (ObjectPersister) toolbarBinding.mediator;
                    OsSchemaInfo osSchemaInfo = (OsSchemaInfo) toolbarBinding.schemaInfo;
                    // Fresh info is computed per class from the current schema info, then copied
                    // into the cached object instead of replacing the map value.
                    SchemaListener info = objectPersister.createInfo(cls, osSchemaInfo);
                    Object value = entry.getValue();
                    ((SchemaListener) value).copyFrom(info);
                }
            }
            // Cleared after the refresh so later lookups cannot return tables or schemas from
            // before the change.
            classCache.tableCache.clear();
            classCache.dynamicTableCache.clear();
            classCache.schemaCache.clear();
            classCache.dynamicSchemaCache.clear();
        }
        if (realmCore instanceof ManagedRealm) {
            // The new mapping is built from the shared realm's native pointer.
            classCache.keyPathMapping = new OsKeyPathMapping(classCache.realm.sharedRealm.getNativePtr());
        }
    }
}
