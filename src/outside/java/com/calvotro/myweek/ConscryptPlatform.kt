/*
 * Applies session tickets and ALPN protocol names to Conscrypt sockets and reads back the
 * negotiated protocol. Sockets that Conscrypt does not recognize are left untouched and yield
 * null.
 */
package com.calvotro.myweek

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptPlatform : TlsSocketAdapter {
    companion object {
        @JvmField
        val INSTANCE: DefaultSocketPlatform = DefaultSocketPlatform()
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String?
        = if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket)
            else null

    override fun isSupported(): Boolean = ConscryptStatus.isAvailable

    override fun configureTls(
        sslSocket: SSLSocket,
        hostName: String?,
        protocols: List<Protocol>
    ) {
        // Both calls need a Conscrypt socket, so any other socket is skipped without error.
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket,
                    AlpnProtocols.names(protocols).toTypedArray())
        }
    }
}
