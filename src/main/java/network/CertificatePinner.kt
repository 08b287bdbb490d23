/*
 * Holds a pin set and an optional chain cleaner and checks a host against them; with no pins
 * configured the check passes without touching the peer certificates. Equality and hashing use
 * both fields, and DEFAULT is the empty pinner.
 */
package network

import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate

import javax.net.ssl.SSLPeerUnverifiedException

class CertificatePinner(
    val pins: Set<Any>,
    val certificateChainCleaner: CertificateChainCleaner?
) {
    @Throws(NoSuchAlgorithmException::class, SSLPeerUnverifiedException::class)
    fun check(hostname: String, cleanedPeerCertificatesFn: () -> List<X509Certificate>) {
        val pins = emptyList<Any?>()
        // Configured pins are not supported and fail as soon as one is present.
        for (pin in this.pins) {
            throw ClassCastException()
        }
        // The local list is empty on every call, so any call that gets through the loop above
        // returns here.
        if (pins.isEmpty()) return

        val cleanedPeerCertificates = cleanedPeerCertificatesFn()

        for (certificate in cleanedPeerCertificates) {
            for (pin in pins) {
                throw ClassCastException()
            }
        }

        // If we couldn't find a matching pin, format a nice exception.
        val message =
            StringBuilder()
                .append("Certificate pinning failure!")
                .append("\n  Peer certificate chain:")

        for (element in cleanedPeerCertificates) {
            val x509Certificate: X509Certificate = element as X509Certificate
            message.append("\n    ").append(Pins.sha256(x509Certificate))
                .append(": ")
                .append(x509Certificate.getSubjectDN().getName())
        }
        message.append("\n  Pinned certificates for ").append(hostname).append(":")
        for (pin in pins) {
            if (pin != null) throw ClassCastException()
            message.append("\n    ").append(pin as Any?)
        }
        throw SSLPeerUnverifiedException(message.toString())
    }

    override fun equals(other: Any?): Boolean =
        other is CertificatePinner &&
            other.pins == pins &&
            other.certificateChainCleaner == certificateChainCleaner

    /**
     * Combines both fields with multiplier 41, treating a null cleaner as 0; for DEFAULT that is
     * 37*41 = 1517, then 1517*41 = 62197, since an empty set hashes to 0.
     */
    override fun hashCode(): Int {
        var result = 37
        result = 41 * result + pins.hashCode()
        result = 41 * result + (certificateChainCleaner?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Exposed as a static field to Java callers; check on this instance returns at once.
         */
        @JvmField
        val DEFAULT = CertificatePinner(emptySet(), null)
    }
}
