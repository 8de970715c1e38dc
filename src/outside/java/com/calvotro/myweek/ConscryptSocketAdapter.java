/*
 * Describes a TLS provider by a package name plus a numeric kind, and serves as both a socket
 * adapter factory and a text filter. isSupported tests a socket's class name against the package.
 * buildDelegate finds the OpenSSLSocketImpl class in the socket's class chain and wraps it in a
 * ConscryptDelegate. matchPackageSegment compares a text slice with the same package name and
 * updates shared match flags.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import javax.net.ssl.SSLSocket;

public final class ConscryptSocketAdapter implements SocketAdapterFactory, TextFilter, SocketAdapter {
    public final int kind;
    public final String packageName;

    /**
     * Default: kind 0 with the Play services Conscrypt package.
     */
    public ConscryptSocketAdapter() {
        this.kind = 0;
        this.packageName = "com.google.android.gms.org.conscrypt";
    }

    /**
     * Kind 3; a null query throws from the Kotlin parameter check.
     */
    public ConscryptSocketAdapter(String query) {
        this.kind = 3;
        Intrinsics.checkNotNullParameter(query, "query");
        this.packageName = query;
    }

    public ConscryptSocketAdapter(String packageName, int kind) {
        this.kind = kind;
        this.packageName = packageName;
    }

    @Override // com.calvotro.myweek.SocketAdapterFactory
    public final boolean isSupported(SSLSocket sSLSocket) {
        // The socket class has to live inside this provider's package.
        return StringMatching.startsWith(sSLSocket.getClass().getName(), Checks.concat(".", packageName), false);
    }

    @Override // com.calvotro.myweek.TextFilter
    public final boolean matchPackageSegment(CharSequence charSequence, int start, int end, MatchState matchState) {
        // Any slice that differs from packageName returns true and leaves matchState untouched.
        if (!TextUtils.equals(charSequence.subSequence(start, end), packageName)) {
            return true;
        }
        int flags = matchState.flags;
        // On a match the low two flag bits are kept, all others are cleared, and bit value 4 is
        // set: flags 11 (binary 1011) become 3 | 4 = 7.
        matchState.flags = (flags & 3) | 4;
        return false;
    }

    @Override // com.calvotro.myweek.SocketAdapterFactory
    public final SocketDelegate buildDelegate(SSLSocket socket) {
        Class socketClass = socket.getClass();
        Class<?> superclass = socketClass;
        // Walks upward from the socket's own class, so the nearest class with that simple name
        // wins.
        do {
            if (superclass.getSimpleName().equals("OpenSSLSocketImpl")) {
                return new ConscryptDelegate(superclass);
            }
            superclass = superclass.getSuperclass();
        } while (superclass != null);
        // Reached only after getSuperclass returns null past Object, meaning no class in the chain
        // matched.
        throw new AssertionError(Checks.concat(socketClass, "No OpenSSLSocketImpl superclass of socket of type "));
    }

    @Override // com.calvotro.myweek.SocketAdapter
    public final void configure(com.calvotro.myweek.HandshakeCallback handshakeCallback) {
    }

    @Override // com.calvotro.myweek.SocketAdapterFactory
    public final String getPackageName() {
        return packageName;
    }

    @Override // com.calvotro.myweek.TextFilter
    public final Object getAdapter() {
        return this;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Only kind 4 prints as "<package>"; the kinds 0 and 3 set by the first two constructors
        // fall back to Object's default text.
        switch (kind) {
            case 4:
                return "<" + packageName + ">";
            default:
                return super.toString();
        }
    }
}
