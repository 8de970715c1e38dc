/*
 * Singleton implementation of HiddenAnnotation with no elements. It equals any HiddenAnnotation
 * instance, always hashes to zero and prints as the annotation's class name with empty
 * parentheses.
 */
package com.calvotro.myweek;

public final class EmptyMarkerAnnotation implements HiddenAnnotation {
    public static final EmptyMarkerAnnotation INSTANCE = new EmptyMarkerAnnotation();

    @Override
    public final Class annotationType() {
        return HiddenAnnotation.class;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof HiddenAnnotation;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "@" + HiddenAnnotation.class.getName() + "()";
    }
}
