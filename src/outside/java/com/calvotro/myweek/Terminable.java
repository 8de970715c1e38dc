/*
 * Something that can be terminated through a single no-argument call.
 */
package com.calvotro.myweek;

public interface Terminable {
    void terminate();
}
