/*
 * Builds the crypto configuration for one Scene and passes it to CryptoManager.init. The
 * configuration registers esa-submit as the default key name, which is the name CipherUtil asks
 * CryptoManager for when decryptText and encryptText delegate to it.
 */
package app.cipher

import android.content.Context
import config.CryptoConfig
import config.PublicKeyInfo
import config.SceneConfig
import crypto.CryptoManager
import crypto.EncryptException

object EsaSubmitHelper {
    fun initialize(context: Context, scene: Scene) = CryptoManager.init(buildClient(context, scene))

    @JvmStatic
    fun buildClient(context: Context, scene: Scene): CryptoConfig {
        val sceneConfig = SceneConfig().also {
            it.setScene(scene.scene)
            it.setNegotiationAlgorithm(scene.negotiationAlgorithm.value);
            it.setEncryptAlgorithm(scene.encryptAlgorithm.value);
            it.setCacheEnabled(true);
            it.setAutoRefresh(true);
            // Cached keys expire after 86400 seconds, that is one day.
            it.setExpireSeconds(86400);
        }
        val configList = ArrayList<SceneConfig>()
        configList.add(sceneConfig)
        val keys = HashMap<String, PublicKeyInfo>()
        val key = scene.publicKey
        // The same public key string fills both key arguments; the version string is parsed with
        // toLong, so a non-numeric pubKeyVersion throws NumberFormatException.
        keys["esa-submit"] = PublicKeyInfo(key, key, scene.pubKeyVersion.toLong())
        return CryptoConfig.Builder(context)
            .setPublicKeys(keys)
            .setDefaultKeyName("esa-submit")
            .setSceneConfigs(configList)
            .build()
    }

    /**
     * 解密算法
     *
     * @param scene 密码学场景
     * @param cipher 密文数据
     * @return 明文
     */
    @JvmStatic
    @Throws(EncryptException::class)
    fun decryptText(scene: String, cipher: String) = CipherUtil.decrypt(scene, cipher)

    /**
     * 加密算法
     *
     * @param scene 密码学场景
     * @param plantText 明文
     * @return 密文内容 [CipherEntry]
     */
    @JvmStatic
    @Throws(EncryptException::class)
    fun encryptText(scene: String, plantText: String) = CipherUtil.encrypt(scene, plantText)

}
