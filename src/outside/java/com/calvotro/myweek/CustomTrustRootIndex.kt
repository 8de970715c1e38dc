/*
 * Looks up the trusted root certificate for a certificate through the TrustRootIndex interface by
 * invoking a reflected lookup method on an X509TrustManager. The TrustAnchor that method returns
 * supplies the certificate. Equality and hash code use both fields, so two indexes over the same
 * manager and method compare equal.
 */
package com.calvotro.myweek

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

class CustomTrustRootIndex(@JvmField val trustManager: X509TrustManager, @JvmField val findByIssuerAndSignatureMethod: Method) : TrustRootIndex {

    override fun findTrustedCertificate(cert: X509Certificate): X509Certificate? {
        try {
            val trustAnchor = findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
            return trustAnchor.trustedCert
        } catch (e: IllegalAccessException) {
            // An access failure is raised as an AssertionError; an exception thrown inside the
            // invoked method instead gives null, meaning no trusted certificate.
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            // 例外処理をスキップします
            return null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTrustRootIndex) return false

        if (trustManager != other.trustManager) return false
        if (findByIssuerAndSignatureMethod != other.findByIssuerAndSignatureMethod) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trustManager.hashCode()
        // Combines the two field hashes with the usual 31 multiplier, over the same fields that
        // equals compares.
        result = 31 * result + findByIssuerAndSignatureMethod.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomTrustRootIndex(trustManager=$trustManager, findByIssuerAndSignatureMethod=$findByIssuerAndSignatureMethod)"
    }
}
