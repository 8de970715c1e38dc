/*
 * Negotiates ALPN through the standard SSLParameters and SSLSocket methods. Protocols are written
 * into the socket's parameters, and the chosen one is read back afterwards.
 */
package com.calvotro.myweek

import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocket

class AlpnJdk9Platform : Platform(0) {
    companion object {
        // True on Java 9+ or when SSLSocket exposes getApplicationProtocol.
        @JvmField
        val supportsAlpn: Boolean = System.getProperty("java.specification.version")?.toIntOrNull().let { currentVersion ->
            currentVersion?.let { it >= 9 }
                ?: try {
                    // Java 8 reports "1.8", which toIntOrNull turns into null, so detection falls
                    // back to probing for this method.
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (e: NoSuchMethodException) {
                    false
                }
        }
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // getSSLParameters returns a copy, so the change only takes effect once it is written back
        // below.
        sslSocket.getSSLParameters().run {
            applicationProtocols = protocols.filter {
                it != Protocol.HTTP_1_0
            }.map {
                it.protocolName
            }.toTypedArray()
            sslSocket.setSSLParameters(this)
        }
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return try {
            socket.getApplicationProtocol()?.let {
                // An empty string means no protocol was agreed and becomes null.
                if (it != "") it else null
            }
        } catch (e: UnsupportedOperationException) {
            null
        }
    }

}
