/*
 * Gives subclasses default state handling: the drawable is not stateful and a state change reports
 * no change.
 */
package com.calvotro.myweek;

public abstract class StatefulDrawable {
    public boolean isStateful() {
        return false;
    }

    public boolean onStateChange(int[] state) {
        return false;
    }
}
