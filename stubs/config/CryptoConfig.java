/*
 * Stand-in for the vendor crypto SDK's CryptoConfig and its Builder (config): the named server
 * public keys, the default key name and the scene configurations that CryptoManager works with.
 */
package config;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CryptoConfig {
    private final Map<String, PublicKeyInfo> publicKeys;
    private final String defaultKeyName;
    private final List<SceneConfig> sceneConfigs;

    private CryptoConfig(Builder builder) {
        this.publicKeys = Collections.unmodifiableMap(new HashMap<>(builder.publicKeys));
        this.defaultKeyName = builder.defaultKeyName;
        this.sceneConfigs = Collections.unmodifiableList(new ArrayList<>(builder.sceneConfigs));
    }

    public Map<String, PublicKeyInfo> getPublicKeys() {
        return publicKeys;
    }

    public String getDefaultKeyName() {
        return defaultKeyName;
    }

    /** The configuration of the named scene, or null when there is none. */
    public SceneConfig getSceneConfig(String scene) {
        for (SceneConfig config : sceneConfigs) {
            if (config.getScene().equals(scene)) {
                return config;
            }
        }
        return null;
    }

    public static final class Builder {
        private Map<String, PublicKeyInfo> publicKeys = new HashMap<>();
        private String defaultKeyName = "";
        private List<SceneConfig> sceneConfigs = new ArrayList<>();

        /** The context is taken as the SDK takes it; this stand-in keeps everything in memory. */
        public Builder(Context context) {
        }

        public Builder setPublicKeys(Map<String, PublicKeyInfo> publicKeys) {
            this.publicKeys = publicKeys;
            return this;
        }

        public Builder setDefaultKeyName(String defaultKeyName) {
            this.defaultKeyName = defaultKeyName;
            return this;
        }

        public Builder setSceneConfigs(List<SceneConfig> sceneConfigs) {
            this.sceneConfigs = sceneConfigs;
            return this;
        }

        /** Fails when the default key name names none of the public keys. */
        public CryptoConfig build() {
            if (!publicKeys.containsKey(defaultKeyName)) {
                throw new IllegalStateException("no public key named " + defaultKeyName);
            }
            return new CryptoConfig(this);
        }
    }
}
