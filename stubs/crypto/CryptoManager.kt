/*
 * Stand-in for the vendor crypto SDK's CryptoManager and its client (crypto), done with the JDK.
 * For each scene a client negotiates an AES-256 key with the configured server public key: on EC,
 * ECDH between a fresh key pair and the server key, hashed with the scene by SHA-256; on RSA, a
 * random key wrapped with RSA-OAEP (SHA-256). getHeader gives the Base64 of a JSON header
 * {version, negotiation, encryption, scene, key} from which the holder of the private key derives
 * the same key. encrypt and decrypt use AES/GCM/NoPadding with a 12-byte IV and the scene as
 * associated data; a ciphertext is the Base64 of IV followed by the sealed bytes. Failures throw
 * EncryptException.
 */
package crypto

import config.CryptoConfig
import config.PublicKeyInfo
import config.SceneConfig
import com.google.gson.Gson
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

object CryptoManager {
    private var config: CryptoConfig? = null

    /** Keys of scenes with the cache on, by scene and the public key they were made with. */
    private val sharedKeys = HashMap<String, SceneKey>()

    @JvmStatic
    @Synchronized
    fun init(config: CryptoConfig) {
        this.config = config
    }

    /**
     * A client for the named public key; an empty name means the default key.
     */
    @JvmStatic
    @Synchronized
    @Throws(EncryptException::class)
    fun getClient(keyName: String): Client {
        val current = config ?: throw EncryptException("CryptoManager is not initialized")
        val name = keyName.ifEmpty { current.defaultKeyName }
        val keyInfo = current.publicKeys[name] ?: throw EncryptException("no public key named $name")
        return Client(current, keyInfo)
    }

    @JvmStatic
    fun release(client: Client) {
        client.released = true
    }

    class Client internal constructor(private val config: CryptoConfig, private val keyInfo: PublicKeyInfo) {
        @Volatile
        internal var released = false
        private val ownKeys = HashMap<String, SceneKey>()

        @Throws(EncryptException::class)
        fun encrypt(text: String, scene: String): String {
            val key = sceneKey(scene, true)
            return guard("encrypt") {
                val iv = ByteArray(12).also { random.nextBytes(it) }
                val cipher = Cipher.getInstance(key.encryption)
                cipher.init(Cipher.ENCRYPT_MODE, key.key, GCMParameterSpec(128, iv))
                cipher.updateAAD(scene.toByteArray())
                Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray()))
            }
        }

        /**
         * Decrypts with the key this scene negotiated, which a reply to its request is sealed with.
         */
        @Throws(EncryptException::class)
        fun decrypt(text: String, scene: String): String {
            val key = sceneKey(scene, false)
            return guard("decrypt") {
                val bytes = Base64.getDecoder().decode(text.trim())
                if (bytes.size < 12 + 16) throw EncryptException("ciphertext too short")
                val cipher = Cipher.getInstance(key.encryption)
                cipher.init(Cipher.DECRYPT_MODE, key.key, GCMParameterSpec(128, bytes, 0, 12))
                cipher.updateAAD(scene.toByteArray())
                String(cipher.doFinal(bytes, 12, bytes.size - 12))
            }
        }

        @Throws(EncryptException::class)
        fun getHeader(scene: String): String = sceneKey(scene, true).header

        private fun sceneKey(scene: String, forEncrypt: Boolean): SceneKey {
            if (released) throw EncryptException("client already released")
            val sceneConfig = config.getSceneConfig(scene) ?: throw EncryptException("unknown scene $scene")
            val algorithm = sceneConfig.negotiationAlgorithm
            val keyText = when (algorithm) {
                "EC" -> keyInfo.ecPublicKey
                "RSA" -> keyInfo.rsaPublicKey
                else -> throw EncryptException("unsupported negotiation algorithm $algorithm")
            }
            val store = if (sceneConfig.isCacheEnabled) sharedKeys else ownKeys
            val id = "$scene|$algorithm|${keyInfo.version}|$keyText"
            synchronized(store) {
                val known = store[id]
                // A reply is decrypted with the key its request used, even one expired since.
                if (known != null && (!forEncrypt || System.currentTimeMillis() < known.expiresAt)) return known
                if (!forEncrypt) throw EncryptException("no key negotiated for scene $scene")
                if (known != null && !sceneConfig.isAutoRefresh) throw EncryptException("key of scene $scene expired")
                return negotiate(sceneConfig, keyText).also { store[id] = it }
            }
        }

        private fun negotiate(sceneConfig: SceneConfig, keyText: String): SceneKey = guard("negotiate") {
            val encryption = sceneConfig.encryptAlgorithm
            if (encryption != "AES/GCM/NoPadding") throw EncryptException("unsupported encrypt algorithm $encryption")
            val algorithm = sceneConfig.negotiationAlgorithm
            val serverKey: PublicKey = KeyFactory.getInstance(algorithm)
                .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(keyText)))
            val secret: ByteArray
            val material: ByteArray
            if (algorithm == "EC") {
                val generator = KeyPairGenerator.getInstance("EC")
                generator.initialize((serverKey as ECPublicKey).params)
                val pair = generator.generateKeyPair()
                val agreement = KeyAgreement.getInstance("ECDH")
                agreement.init(pair.private)
                agreement.doPhase(serverKey, true)
                secret = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret() + sceneConfig.scene.toByteArray())
                material = pair.public.encoded
            } else {
                secret = ByteArray(32).also { random.nextBytes(it) }
                val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding")
                rsa.init(Cipher.ENCRYPT_MODE, serverKey, OAEP_SHA256)
                material = rsa.doFinal(secret)
            }
            val header = mapOf(
                "version" to keyInfo.version,
                "negotiation" to algorithm,
                "encryption" to encryption,
                "scene" to sceneConfig.scene,
                "key" to Base64.getEncoder().encodeToString(material),
            )
            val lifetime = sceneConfig.expireSeconds * 1000L
            SceneKey(
                SecretKeySpec(secret, "AES"),
                encryption,
                Base64.getEncoder().encodeToString(Gson().toJson(header).toByteArray()),
                if (lifetime > 0) System.currentTimeMillis() + lifetime else Long.MAX_VALUE,
            )
        }
    }

    private class SceneKey(val key: SecretKeySpec, val encryption: String, val header: String, val expiresAt: Long)

    private val random = SecureRandom()

    /** OAEP with SHA-256 for both the digest and MGF1, the same with every provider. */
    private val OAEP_SHA256 = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT)

    private inline fun <T> guard(step: String, block: () -> T): T = try {
        block()
    } catch (e: EncryptException) {
        throw e
    } catch (e: GeneralSecurityException) {
        throw EncryptException("$step failed: ${e.message}", e)
    } catch (e: IllegalArgumentException) {
        throw EncryptException("$step failed: ${e.message}", e)
    } catch (e: ClassCastException) {
        throw EncryptException("$step failed: ${e.message}", e)
    }
}
