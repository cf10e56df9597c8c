/*
 * Parses the PEM from createCertificate with the JDK's X.509 CertificateFactory and checks that it
 * holds an EC public key with subject CN=keyAlias.
 */
package app.cipher

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

@RunWith(RobolectricTestRunner::class)
class EquipmentCertifierTest {
    @Test
    fun createCertificateReturnsPem() {
        val pem = EquipmentCertifier.createCertificate("{\"guid\":\"g\"}", "duid-1")

        // The PEM is the failure message, so a wrong header shows the whole output.
        assertTrue(pem, pem.startsWith("-----BEGIN CERTIFICATE-----\n"))
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(pem.byteInputStream()) as X509Certificate
        assertEquals("EC", certificate.publicKey.algorithm)
        assertEquals("CN=keyAlias", certificate.subjectX500Principal.name)
    }
}
