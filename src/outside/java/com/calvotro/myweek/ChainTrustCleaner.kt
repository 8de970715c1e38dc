/*
 * Checks a server certificate chain through the platform's X509TrustManagerExtensions, with auth
 * type "RSA" and the hostname, and returns the chain that call produces. A CertificateException
 * becomes an SSLPeerUnverifiedException that keeps it as the cause.
 */
package com.calvotro.myweek

import android.net.http.X509TrustManagerExtensions

import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class ChainTrustCleaner(
    val trustManager: X509TrustManager,
    val extensions: X509TrustManagerExtensions
) : TextAppearanceUtils() {

  @Throws(SSLPeerUnverifiedException::class)
  override fun cleanChain(hostname: String, chain: List<Certificate>): List<Certificate> {
    @Suppress("UNCHECKED_CAST")
    val certificates = (chain as List<X509Certificate>).toTypedArray()
    try {
      return extensions.checkServerTrusted(certificates, "RSA", hostname)
    } catch (ce: CertificateException) {
      val exception = SSLPeerUnverifiedException(ce.message)
      exception.initCause(ce)
      throw exception
    }
  }

  override fun equals(other: Any?): Boolean {
    // Equality and hashCode both use the identity of trustManager, so two cleaners over the same
    // manager are equal even with different extensions.
    return other is ChainTrustCleaner && other.trustManager === trustManager
  }

  override fun hashCode(): Int {
    return System.identityHashCode(trustManager)
  }
}
