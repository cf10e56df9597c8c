/*
 * Stand-in for the vendor attestation SDK's KeyCurve (attestation): the curve of the attested key,
 * with its JDK name.
 */
package attestation

enum class KeyCurve(val curveName: String) {
    P_256("secp256r1"),
}
