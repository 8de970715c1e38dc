/*
 * Map key for a reflected method plus an integer, and the method is made accessible on
 * construction. Equality and hash look only at the method name and that integer, so two overloads
 * with the same name and integer count as one key.
 */
package com.calvotro.myweek;

import java.lang.reflect.Method;

public final class MethodKey {
    public final Method method;
    public final int index;

    public MethodKey(Method method, int arity) {
        this.index = arity;
        this.method = method;
        method.setAccessible(true);
    }

    public int hashCode() {
        return (this.index * 31) + this.method.getName().hashCode();
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MethodKey)) {
            return false;
        }
        MethodKey other = (MethodKey) obj;
        return this.index == other.index && this.method.getName().equals(other.method.getName());
    }
}
