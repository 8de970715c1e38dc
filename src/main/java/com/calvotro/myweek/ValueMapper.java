/*
 * Abstract one-value mapping whose toString shows the class name and the identity hash in hex.
 */
package com.calvotro.myweek;

public abstract class ValueMapper {
    public abstract Object map(Object value);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + PresentationHelper.identityHashHex(this);
    }
}
