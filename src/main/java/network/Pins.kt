/*
 * Computes certificate pins from the DER-encoded public key, so a renewed certificate that keeps
 * the same key keeps its pin.
 */
package network

import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Base64

object Pins {
    // The pin of a certificate: "sha256/" and the Base64 of the SHA-256 digest of its public key.
    fun sha256(certificate: X509Certificate): String =
        "sha256/" + Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded))
}
