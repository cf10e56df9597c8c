/*
 * Stand-in for the vendor crypto SDK's EncryptException (crypto): what every failure of the
 * crypto and attestation stand-ins is thrown as.
 */
package crypto

class EncryptException(message: String, cause: Throwable? = null) : Exception(message, cause)
