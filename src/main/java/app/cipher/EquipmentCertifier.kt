/*
 * Builds a key attestation request from the device id bytes, a P-256 curve, a fixed alias and the
 * body as challenge, then runs the attestation and returns the attestation certificate in PEM
 * form. Exceptions inside the attestation step are logged through logFailure and yield an empty
 * string, as does a missing certificate.
 */
package app.cipher

import app.utils.LogUtils
import attestation.AttestationRequest
import attestation.CertificateUtils
import attestation.KeyAttester
import attestation.KeyCurve
import codec.StringCodec
import crypto.EncryptException
import java.security.cert.CertificateEncodingException

object EquipmentCertifier {

    /**
     * 创建密钥校验
     *
     * @param body 校验内容
     * @param duid 设备标识
     * @return 用户证书链数据
     */
    fun createCertificate(body: String, duid: String): String {
        var certStr: String = ""
        val request = AttestationRequest.Builder()
            .setDeviceId(
                StringCodec.toBytes(duid)
            )
            .setCurve(KeyCurve.P_256)
            .setAlias("keyAlias")
            .setMode(1)
            .setChallenge(body)
            .build()
        // Only the attestation and the PEM conversion are inside the try; exceptions from building
        // the request are not caught here.
        try {
            val attest = KeyAttester()
            attest.attest(
                request
            )
            val cert = attest.getAttestationCertificate()
            when {
                cert == null -> {
                    certStr = ""
                }

                else -> {
                    val attestCertStr = CertificateUtils.toPemString(cert)
                    LogUtils.logInfo(
                        "EquipmentCertification",
                        "create EquipmentCertification " + "attestCertStr: " + attestCertStr
                    )
                    // The signing certificate is converted only for logging; the return value
                    // holds just the attestation certificate.
                    val signingCertStr = CertificateUtils.toPemString(attest.getSigningCertificate())
                    LogUtils.logInfo(
                        "EquipmentCertification",
                        "create EquipmentCertification " + "signingCert: " + signingCertStr
                    )
                    certStr = attestCertStr
                }
            }
        } catch (encryptException: EncryptException) {
            // The specific exceptions are caught before the generic Exception, so each is logged
            // with its own reason text.
            logFailure("EncryptException", encryptException)
        } catch (e: CertificateEncodingException) {
            logFailure("CertificateEncodingException", e)
        } catch (e: Exception) {
            logFailure("Unexpected Exception", e)
        }
        return certStr
    }

    fun logFailure(reason: String, e: Throwable) {
        LogUtils.logException(
            "EquipmentCertification",
            "create EquipmentCertification Fail due to $reason: ", e
        )
    }
}
