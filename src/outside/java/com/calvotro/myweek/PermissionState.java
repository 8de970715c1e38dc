/*
 * Value class with one QueryBuilder field that is always null. As a result every instance hashes
 * to 0, prints the same text and equals any other PermissionState, so instances are
 * interchangeable in sets and maps.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionState {
    public final QueryBuilder granted = null;

    public final int hashCode() {
        QueryBuilder type = this.granted;
        return type == null ? 0 : type.hashCode();
    }

    public final String toString() {
        return "_Permission(granted=" + this.granted + ")";
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionState)) {
            return false;
        }
        PermissionState other = (PermissionState) obj;
        return Intrinsics.areEqual(this.granted, other.granted);
    }
}
