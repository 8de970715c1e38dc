/*
 * A two-argument function reference to MemberDeserializer.loadFunction that exposes its name,
 * owner class and JVM signature for Kotlin reflection. invoke casts the first argument to the
 * MemberDeserializer receiver and the second to a ProtoBuf.Function, then returns what
 * loadFunction yields; an argument of the wrong type raises ClassCastException.
 */
package com.calvotro.myweek;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer;

public final class LoadFunctionReference extends FunctionReferenceBase implements ArityFunction {
    public static final LoadFunctionReference INSTANCE = new LoadFunctionReference(2); public LoadFunctionReference(int arity){super(arity);}
    @Override public final String getName() { return "loadFunction"; }
    @Override public final DeclarationContainer getOwner() { return ReflectionFactoryHolder.reflectionFactory.getOrCreateKotlinClass(MemberDeserializer.class); }
    @Override public final String getSignature() { return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"; }
    @Override public final Object invoke(Object obj, Object e) { MemberDeserializer m = (MemberDeserializer)obj; ProtoBuf.Function pb = (ProtoBuf.Function)e; return m.loadFunction(pb); }
}
