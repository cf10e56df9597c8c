/*
 * Stand-in for the vendor attestation SDK's AttestationRequest and its Builder (attestation): what
 * to attest (device id, curve, key alias, mode, challenge).
 */
package attestation

class AttestationRequest private constructor(
    val deviceId: ByteArray,
    val curve: KeyCurve,
    val alias: String,
    val mode: Int,
    val challenge: String,
) {
    class Builder {
        private var deviceId = ByteArray(0)
        private var curve = KeyCurve.P_256
        private var alias = ""
        private var mode = 0
        private var challenge = ""

        fun setDeviceId(deviceId: ByteArray) = apply { this.deviceId = deviceId.copyOf() }

        fun setCurve(curve: KeyCurve) = apply { this.curve = curve }

        fun setAlias(alias: String) = apply { this.alias = alias }

        fun setMode(mode: Int) = apply { this.mode = mode }

        fun setChallenge(challenge: String) = apply { this.challenge = challenge }

        fun build() = AttestationRequest(deviceId, curve, alias, mode, challenge)
    }
}
