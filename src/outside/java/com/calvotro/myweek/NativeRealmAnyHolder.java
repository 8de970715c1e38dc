/*
 * Holds a Realm Any value of one of several simple types and converts it to a NativeRealmAny by
 * casting the stored value according to valueType.
 */
package com.calvotro.myweek;

import io.realm.internal.core.NativeRealmAny;

import java.io.Serializable;
import java.util.Arrays;

import org.bson.types.Decimal128;

public final class NativeRealmAnyHolder extends TypedRealmAnyHolder {
    /**
     * 0 is a byte array, 1 Boolean, 2 Decimal128, 3 Float, and any other value String; the second
     * constructor fixes it at 4, which selects the String case.
     */
    public final int valueType;

    public NativeRealmAnyHolder(Serializable serializable, RealmAnyKind realmAnyKind, NativeRealmAny nativeRealmAny, int valueType) {
        super(serializable, realmAnyKind, nativeRealmAny);
        this.valueType = valueType;
    }

    @Override
    public final NativeRealmAny toNativeRealmAny() {
        // Class.cast throws ClassCastException when the stored value does not match valueType.
        switch (this.valueType) {
            case 0:
                return new NativeRealmAny(byte[].class.cast(this.value));
            case 1:
                return new NativeRealmAny(Boolean.class.cast(this.value));
            case 2:
                return new NativeRealmAny(Decimal128.class.cast(this.value));
            case 3:
                return new NativeRealmAny(Float.class.cast(this.value));
            default:
                return new NativeRealmAny(String.class.cast(this.value));
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Byte arrays are compared by content, because array equals compares identity, and the
        // other object must be exactly this class. Other value types defer to the parent's equals.
        switch (this.valueType) {
            case 0:
                return obj != null && NativeRealmAnyHolder.class.equals(obj.getClass()) && Arrays.equals(byte[].class.cast(this.value), (byte[]) ((RealmAnyHolder) obj).getValue(byte[].class));
            default:
                return super.equals(obj);
        }
    }

    public NativeRealmAnyHolder(Object obj, RealmAnyKind realmAnyKind) {
        super(obj, realmAnyKind);
        this.valueType = 4;
    }
}
