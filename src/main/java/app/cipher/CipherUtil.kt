/*
 * Encrypts and decrypts text for a scene through a client taken from CryptoManager under the key
 * name esa-submit. The client is released in finally blocks, so it is handed back even when the
 * call throws.
 */
package app.cipher

import crypto.CryptoManager
import crypto.EncryptException

/**
 * 默认用户加解密实现
 */
object CipherUtil {

    /**
     * 加密算法
     *
     * @param scene 密码学场景
     * @param text 明文
     * @return 密文内容 [CipherEntry]
     */
    @JvmStatic
    @Throws(EncryptException::class)
    fun encrypt(scene: String, text: String): CipherEntry {
        val cipher = CryptoManager.getClient("esa-submit")
        try {
            val cipherText = cipher.encrypt(text, scene)
            // The scene header is returned as cipherInfo next to the ciphertext in the
            // CipherEntry.
            val keyVersion = cipher.getHeader(scene)
            return CipherEntry(cipherText, keyVersion)
        } finally {
            CryptoManager.release(cipher)
        }
    }

    /**
     * 解密算法
     *
     * @param scene 密码学场景
     * @param text 密文数据
     * @return 明文
     */
    @JvmStatic
    @Throws(EncryptException::class)
    fun decrypt(scene: String, text: String): String {
        val cipher = CryptoManager.getClient("esa-submit")
        try {
            val plantText = cipher.decrypt(text, scene)
            return plantText
        } finally {
            CryptoManager.release(cipher)
        }
    }
}
