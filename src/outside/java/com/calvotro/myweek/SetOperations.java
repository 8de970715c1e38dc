/*
 * Builds new insertion-ordered sets from an existing set without changing it: plus adds every
 * element of an iterable, plusElement adds one element, and setOf builds a set from varargs.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetOperations extends SetBase {
    public static LinkedHashSet plus(Set set, Iterable iterable) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        Intrinsics.checkNotNullParameter(iterable, "elements");
        Number numValueOf = iterable instanceof Collection ? Integer.valueOf(((Collection) iterable).size()) : null;
        // Sizing hint: a set of 3 plus a 4-element list gives mapCapacity(7); for an iterable that
        // is not a Collection the size is unknown, so 3 is doubled to mapCapacity(6).
        int initialCapacity = CollectionUtils.mapCapacity(numValueOf != null ? set.size() + numValueOf.intValue() : set.size() * 2);
        LinkedHashSet linkedHashSet = new LinkedHashSet(initialCapacity);
        linkedHashSet.addAll(set);
        CollectionHelpers.addAllTo(iterable, linkedHashSet);
        return linkedHashSet;
    }

    public static LinkedHashSet plusElement(Set set, Object obj) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        LinkedHashSet linkedHashSet = new LinkedHashSet(CollectionUtils.mapCapacity(set.size() + 1));
        linkedHashSet.addAll(set);
        linkedHashSet.add(obj);
        return linkedHashSet;
    }

    public static Set setOf(Object... objArr) {
        // Calling with no arguments returns the shared EmptySet.INSTANCE.
        return objArr.length > 0 ? ArraysUtil.toSet(objArr) : EmptySet.INSTANCE;
    }
}
