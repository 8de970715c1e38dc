/*
 * A live Map.Entry view onto one key of an ArrayBackedMap: it keeps the key and a last known slot
 * index, and reads or writes the value through the map's arrays, or through its delegate map when
 * one exists. Because slots in the map can shift, each value access first re-checks the cached
 * index.
 */
package com.calvotro.myweek;

import java.util.Map;

public final class IndexedMapEntry implements Map.Entry {
    public final Object key;
    public final ArrayBackedMap map;
    public int index;

    public IndexedMapEntry(ArrayBackedMap map, int index) {
        this.map = map;
        this.key = map.keyArray()[index];
        this.index = index;
    }

    public final void updateLastKnownIndex() {
        ArrayBackedMap map = this.map;
        // The cached index is trusted only while it is in range and the key array still holds this
        // key there; otherwise indexOf searches again, and a result of -1 is treated below as the
        // key being absent.
        if (index == -1 || index >= map.size() || !ColorDotResolver.areEqual(key, map.keyArray()[index])) {
            this.index = map.indexOf(key);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        return ColorDotResolver.areEqual(getKey(), entry.getKey()) && ColorDotResolver.areEqual(getValue(), entry.getValue());
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        ArrayBackedMap map = this.map;
        Map delegate = map.delegateMap();
        if (delegate != null) {
            return delegate.get(key);
        }
        updateLastKnownIndex();
        int i = index;
        return i == -1 ? null : map.valueArray()[i];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        // Follows the Map.Entry hash rule, key hash XOR value hash with 0 for null, so equal
        // entries from other maps hash alike.
        int keyHashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        int valueHashCode = value != null ? value.hashCode() : 0;
        return valueHashCode ^ keyHashCode;
    }

    @Override
    public final Object setValue(Object o) {
        ArrayBackedMap map = this.map;
        Map delegate = map.delegateMap();
        if (delegate != null) {
            return delegate.put(key, o);
        }
        updateLastKnownIndex();
        int i = index;
        // If the key has left the map, it is put back and null is returned as the previous value.
        if (i == -1) {
            map.put(key, o);
            return null;
        }
        Object[] values = map.valueArray();
        Object oldValue = values[i];
        map.valueArray()[index] = o;
        return oldValue;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getKey());
        sb.append('=');
        sb.append(getValue());
        return sb.toString();
    }
}
