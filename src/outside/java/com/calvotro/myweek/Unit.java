/*
 * Single shared instance whose text form is the Kotlin unit name.
 */
package com.calvotro.myweek;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
