/*
 * Holds one reflection factory created at class load. It tries to instantiate
 * ReflectionFactoryImpl, and if the cast or instantiation fails it uses a plain ReflectionBase
 * instead, so the field ends up non-null.
 */
package com.calvotro.myweek;

import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

public abstract class ReflectionFactoryHolder {
    public static final ReflectionBase reflectionFactory;

    static {
        ReflectionBase factory;
        try {
            // Lets the catch clause name ClassNotFoundException.
            if (false) {
                throw new ClassNotFoundException();
            }
            factory = (ReflectionBase) ReflectionFactoryImpl.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            factory = null;
        }
        if (factory == null) {
            factory = new ReflectionBase();
        }
        reflectionFactory = factory;
    }
}
