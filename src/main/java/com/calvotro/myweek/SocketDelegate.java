/*
 * Contract for TLS socket helpers: availability check, socket matching, TLS setup and reading the
 * selected protocol.
 */
package com.calvotro.myweek;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketDelegate {
    boolean isSupported();

    boolean matchesSocket(SSLSocket sslSocket);

    void configureTls(SSLSocket sslSocket, String str, List list);

    String getSelectedProtocol(SSLSocket sslSocket);
}
