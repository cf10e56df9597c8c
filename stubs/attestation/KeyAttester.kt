/*
 * Stand-in for the vendor attestation SDK's KeyAttester (attestation), a plain device in place of
 * the secure hardware: attest makes a real key pair on the requested curve and an X.509
 * certificate for it (subject CN = alias) that carries the mode, challenge and device id in an
 * extension, signed by this device's signing key, whose self-signed certificate
 * getSigningCertificate gives. Built with the JDK and BouncyCastle; failures throw
 * EncryptException.
 */
package attestation

import crypto.EncryptException
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import java.util.Date

class KeyAttester {
    private var attestationCertificate: X509Certificate? = null

    @Throws(EncryptException::class)
    fun attest(request: AttestationRequest) {
        if (request.challenge.isEmpty()) throw EncryptException("attestation needs a challenge")
        if (request.alias.isEmpty()) throw EncryptException("attestation needs a key alias")
        try {
            val keyPair = newKeyPair(request.curve)
            val record = DERSequence(
                arrayOf<ASN1Encodable>(
                    ASN1Integer(request.mode.toLong()),
                    DEROctetString(request.challenge.toByteArray()),
                    DEROctetString(request.deviceId),
                )
            )
            attestationCertificate = certificate(
                SIGNING_NAME, signingKey.private, "CN=${request.alias}", keyPair.public
            ) { it.addExtension(ATTESTATION_OID, false, record) }
        } catch (e: EncryptException) {
            throw e
        } catch (e: Exception) {
            throw EncryptException("attestation failed: ${e.message}", e)
        }
    }

    fun getAttestationCertificate(): X509Certificate? = attestationCertificate

    fun getSigningCertificate(): X509Certificate = signingCertificate

    private companion object {
        /** A UUID-based OID (2.25.x) for the attestation record of this stand-in. */
        val ATTESTATION_OID = ASN1ObjectIdentifier("2.25.215238237426434325357112373373264126337")
        const val SIGNING_NAME = "CN=Device Attestation Signing Key"

        val signingKey: KeyPair by lazy { newKeyPair(KeyCurve.P_256) }
        val signingCertificate: X509Certificate by lazy {
            certificate(SIGNING_NAME, signingKey.private, SIGNING_NAME, signingKey.public) {
                it.addExtension(Extension.basicConstraints, true, BasicConstraints(true))
            }
        }

        fun newKeyPair(curve: KeyCurve): KeyPair {
            val generator = KeyPairGenerator.getInstance("EC")
            generator.initialize(ECGenParameterSpec(curve.curveName))
            return generator.generateKeyPair()
        }

        fun certificate(
            issuer: String,
            issuerKey: PrivateKey,
            subject: String,
            subjectKey: PublicKey,
            extend: (JcaX509v3CertificateBuilder) -> Unit,
        ): X509Certificate {
            val now = System.currentTimeMillis()
            val builder = JcaX509v3CertificateBuilder(
                X500Name(issuer), BigInteger(64, SecureRandom()), Date(now - 60_000L),
                Date(now + 365L * 24 * 3600 * 1000), X500Name(subject), subjectKey
            )
            extend(builder)
            val signer = JcaContentSignerBuilder("SHA256withECDSA").build(issuerKey)
            return JcaX509CertificateConverter().getCertificate(builder.build(signer))
        }
    }
}
