/*
 * Property reference whose get calls its getter with the given receiver. One constructor takes the
 * owner class from a declaration container, and the other fixes it to the Firebase Timestamp
 * class.
 */
package com.calvotro.myweek;

import com.google.firebase.Timestamp;

public class TimestampProperty extends PropertyReferenceBase {
    public TimestampProperty(DeclarationContainer owner, String name, String signature) {
        // Passes 1 as the last argument when the owner is not a KotlinClassType, and 0 otherwise.
        super(CallableReferenceBase.NO_RECEIVER, ((ClassDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KotlinClassType) ? 1 : 0);
    }

    @Override
    public Object get(Object obj) {
        return getGetter().call(new Object[]{obj});
    }

    public TimestampProperty(String name, String signature) {
        super(CallableReferenceBase.NO_RECEIVER, Timestamp.class, name, signature, 0);
    }
}
