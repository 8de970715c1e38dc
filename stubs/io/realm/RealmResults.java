// Stand-in for the Realm library (io.realm.RealmResults): the stored objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every found object from the store; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        for (E row : rows) {
            realm.remove((RealmModel) row);
        }
        // Deleted rows stay listed; Realm's live results become empty.
        return !rows.isEmpty();
    }
}
