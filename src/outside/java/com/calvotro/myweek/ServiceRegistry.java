/*
 * Builds a static collection of service providers once, when the class is initialised, from a
 * single ServiceProvider instance passed through an adapter and a sequence.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class ServiceRegistry {
    public static final Collection services;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new ServiceProvider[]{new ServiceProvider()}).iterator();
        } catch (Throwable th) {
            // Any failure while creating the provider is rethrown as a ServiceConfigurationError
            // from class initialisation.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        IterableAdapter iterableAdapter = new IterableAdapter(iterator, 2);
        services = (Collection) SequenceConverter.toList(new SequenceIterable(iterableAdapter));
    }
}
