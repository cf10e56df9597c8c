/*
 * Stand-in for the vendor crypto SDK's PublicKeyInfo (config): a server public key (Base64 of its
 * X.509 encoding) for EC negotiation, one for RSA negotiation, and the key version the server
 * knows them by.
 */
package config;

public final class PublicKeyInfo {
    private final String ecPublicKey;
    private final String rsaPublicKey;
    private final long version;

    public PublicKeyInfo(String ecPublicKey, String rsaPublicKey, long version) {
        this.ecPublicKey = ecPublicKey;
        this.rsaPublicKey = rsaPublicKey;
        this.version = version;
    }

    public String getEcPublicKey() {
        return ecPublicKey;
    }

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public long getVersion() {
        return version;
    }
}
