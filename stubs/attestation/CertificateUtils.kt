/*
 * Stand-in for the vendor attestation SDK's CertificateUtils (attestation): a certificate as PEM
 * text.
 */
package attestation

import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.Base64

object CertificateUtils {
    @JvmStatic
    @Throws(CertificateEncodingException::class)
    fun toPemString(certificate: X509Certificate): String {
        val body = Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(certificate.encoded)
        return "-----BEGIN CERTIFICATE-----\n$body\n-----END CERTIFICATE-----\n"
    }
}
