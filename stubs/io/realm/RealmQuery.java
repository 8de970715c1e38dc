// Stand-in for the Realm library (io.realm.RealmQuery): selects stored objects by the values of
// their own fields and sorts them.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmQuery(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        // The rows are copied now, while Realm runs a query against the store only at findAll.
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return keep(fieldName, value);
    }

    private RealmQuery<E> keep(String fieldName, Object value) {
        Field field = Realm.field(clazz, fieldName);
        rows.removeIf(row -> !Objects.equals(Realm.read(field, row), value));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<E> order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = Realm.field(clazz, fieldNames[i]);
            Comparator<E> byField = Comparator.comparing(row -> (Comparable) Realm.read(field, row),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            order = order.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        rows.sort(order);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, rows);
    }
}
