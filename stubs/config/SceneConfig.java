/*
 * Stand-in for the vendor crypto SDK's SceneConfig (config): how one scene negotiates its key
 * ("EC" or "RSA"), how it encrypts ("AES/GCM/NoPadding"), and whether and how long the
 * negotiated key is kept.
 */
package config;

public final class SceneConfig {
    private String scene = "";
    private String negotiationAlgorithm = "EC";
    private String encryptAlgorithm = "AES/GCM/NoPadding";
    private boolean cacheEnabled;
    private boolean autoRefresh;
    private long expireSeconds;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getNegotiationAlgorithm() {
        return negotiationAlgorithm;
    }

    public void setNegotiationAlgorithm(String negotiationAlgorithm) {
        this.negotiationAlgorithm = negotiationAlgorithm;
    }

    public String getEncryptAlgorithm() {
        return encryptAlgorithm;
    }

    public void setEncryptAlgorithm(String encryptAlgorithm) {
        this.encryptAlgorithm = encryptAlgorithm;
    }

    /** When true the negotiated key outlives the client, so a later client decrypts the reply. */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /** When true an expired key is negotiated anew; otherwise encrypting with it fails. */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }
}
