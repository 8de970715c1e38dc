/*
 * Handles every call on a dynamic proxy of a service interface: Object methods run on this
 * handler, default interface methods go to the platform helper when it supports them, and all
 * other methods become a ServiceCall built from the client's service method and adapted into the
 * return value.
 */
package com.calvotro.myweek;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ProxyInvocationHandler implements InvocationHandler {
    public final RetrofitClient proxyFactory;
    public final Class serviceInterface;
    public final PlatformSupport methodHandler;
    public final Object[] emptyArgs;

    public ProxyInvocationHandler(RetrofitClient retrofitClient, Class serviceInterface) {
        this.proxyFactory = retrofitClient;
        this.serviceInterface = serviceInterface;
        this.methodHandler = PlatformSupport.INSTANCE;
        this.emptyArgs = new Object[0];
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Object result;
        if (method.getDeclaringClass() == Object.class) {
            // equals, hashCode and toString therefore act on this handler, not on a call target.
            result = method.invoke(this, args);
        } else {
            if (args == null) {
                // Substituting a shared zero-length array means downstream code never sees null
                // args for a no-argument method.
                args = this.emptyArgs;
            }

            PlatformSupport platform = this.methodHandler;
            if (platform.supportsDefaultMethods && method.isDefault()) {
                result = platform.invokeDefaultMethod(method, this.serviceInterface, proxy, args);
            } else {
                ServiceInvoker serviceMethod = this.proxyFactory.loadServiceMethod(method);
                ServiceCall serviceCall = new ServiceCall(serviceMethod.requestFactory, args, serviceMethod.callFactory, serviceMethod.responseConverter);
                result = serviceMethod.adapt(serviceCall, args);
            }
        }

        return result;
    }
}
