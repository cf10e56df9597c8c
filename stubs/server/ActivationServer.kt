/*
 * Stand-in for the vendor's activation server: a small HTTP server on 127.0.0.1 (the JDK's
 * HttpServer) for POST /api/phoneV3/submitV2 and /api/phoneV3/submitV3. It derives the request's
 * key from the cipherInfo header with its private key (the scheme of the crypto stand-in),
 * decrypts the body, checks it (the deviceId header must be the SHA-256 hex of the duid inside;
 * guid, duid, type and model must be there; v3 also needs a parseable X.509 certificate), records
 * the device by duid, and answers with an encrypted ResponseJson: code 200 and data true (false
 * while registers is off), or an error code and msg. A request it cannot read gets a plain HTTP
 * 400, as there is no key to seal an answer with. ActivationServer.start() gives its url,
 * publicKey, keyVersion and the value for AppSettings.activationServer.
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.spec.ECGenParameterSpec
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

class ActivationServer private constructor(private val keyPair: KeyPair, val keyVersion: Long) {
    private val gson = Gson()
    private var http: HttpServer? = null

    /** The registered devices by duid: the fields each sent, plus "path", the api it used. */
    val devices: MutableMap<String, Map<String, Any?>> = ConcurrentHashMap()

    /** When set, every request that passes the checks is refused with this code and message. */
    @Volatile
    var refusal: Pair<Int, String>? = null

    /** The data of an answer to a request that passes the checks: whether the device is registered. */
    @Volatile
    var registers = true

    var port = 0
        private set

    val url: String
        get() = "http://127.0.0.1:$port/"

    /** Base64 of the X.509 encoding of the server's public key. */
    val publicKey: String = Base64.getEncoder().encodeToString(keyPair.public.encoded)

    /** The value for AppSettings.activationServer: "url|publicKey|keyVersion". */
    val setting: String
        get() = "$url|$publicKey|$keyVersion"

    /**
     * Listens (again) on the same port with the same key; the first call picks a free port when
     * the port is 0.
     */
    @Synchronized
    fun resume(): ActivationServer {
        if (http == null) {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            server.createContext("/api/phoneV3/submitV2") { handle(it, false) }
            server.createContext("/api/phoneV3/submitV3") { handle(it, true) }
            server.start()
            port = server.address.port
            http = server
        }
        return this
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun handle(exchange: HttpExchange, v3: Boolean) {
        try {
            if (exchange.requestMethod != "POST") {
                return send(exchange, 405, "method not allowed")
            }
            val deviceId = exchange.requestHeaders.getFirst("deviceId")
            val cipherInfo = exchange.requestHeaders.getFirst("cipherInfo")
            if (deviceId.isNullOrEmpty() || cipherInfo.isNullOrEmpty()) {
                return send(exchange, 400, "deviceId and cipherInfo headers are required")
            }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val session: Session
            val text: String
            try {
                session = openSession(cipherInfo)
                text = session.decrypt(body)
            } catch (e: Exception) {
                return send(exchange, 400, "cannot read the request: ${e.message}")
            }
            val answer = check(deviceId, text, if (v3) "submitV3" else "submitV2")
            send(exchange, 200, session.encrypt(gson.toJson(answer)))
        } catch (e: Exception) {
            send(exchange, 500, "server error: ${e.message}")
        } finally {
            exchange.close()
        }
    }

    private fun check(deviceId: String, text: String, path: String): Map<String, Any> {
        val fields = try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            return answer(400, "the scene text is not a JSON object")
        }
        val duid = fields.string("duid")
        if (duid.isEmpty() || sha256(duid) != deviceId) {
            return answer(401, "deviceId does not match the duid")
        }
        val needed = if (path == "submitV3") REQUIRED + "certificate" else REQUIRED
        val missing = needed.filter { fields.string(it).isEmpty() }
        if (missing.isNotEmpty()) {
            return answer(400, "missing fields: ${missing.joinToString()}")
        }
        if (path == "submitV3") {
            try {
                CertificateFactory.getInstance("X.509")
                    .generateCertificate(ByteArrayInputStream(fields.string("certificate").toByteArray()))
            } catch (e: Exception) {
                return answer(400, "the certificate is not an X.509 certificate")
            }
        }
        refusal?.let { return answer(it.first, it.second) }
        @Suppress("UNCHECKED_CAST")
        val record = gson.fromJson(fields, Map::class.java) as Map<String, Any?>
        devices[duid] = record + ("path" to path)
        return mapOf("code" to 200, "msg" to "success", "data" to registers)
    }

    private fun answer(code: Int, msg: String): Map<String, Any> = mapOf("code" to code, "msg" to msg)

    private fun JsonObject.string(name: String): String {
        val value = get(name)
        return if (value == null || value.isJsonNull) "" else value.asString
    }

    private fun send(exchange: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /**
     * The key of one request, derived from its cipherInfo header.
     */
    private class Session(private val key: SecretKeySpec, private val scene: String) {
        fun decrypt(text: String): String {
            val bytes = Base64.getDecoder().decode(text.trim())
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, 12))
            cipher.updateAAD(scene.toByteArray())
            return String(cipher.doFinal(bytes, 12, bytes.size - 12))
        }

        fun encrypt(text: String): String {
            val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
            cipher.updateAAD(scene.toByteArray())
            return Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray()))
        }
    }

    /**
     * Derives the request's key from its cipherInfo header with the private key.
     */
    private fun openSession(cipherInfo: String): Session {
        val header = JsonParser.parseString(String(Base64.getDecoder().decode(cipherInfo))).asJsonObject
        require(header.get("version")?.asLong == keyVersion) { "unknown key version" }
        val negotiation = header.string("negotiation")
        require(negotiation == keyPair.public.algorithm) { "this server's key is ${keyPair.public.algorithm}" }
        require(header.string("encryption") == "AES/GCM/NoPadding") { "unsupported encryption" }
        val scene = header.string("scene")
        val material = Base64.getDecoder().decode(header.string("key"))
        val secret = if (negotiation == "EC") {
            val agreement = KeyAgreement.getInstance("ECDH")
            agreement.init(keyPair.private)
            agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(material)), true)
            MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret() + scene.toByteArray())
        } else {
            val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding")
            rsa.init(Cipher.DECRYPT_MODE, keyPair.private, OAEP_SHA256)
            rsa.doFinal(material)
        }
        return Session(SecretKeySpec(secret, "AES"), scene)
    }

    companion object {
        private val REQUIRED = listOf("guid", "duid", "type", "model")
        private val OAEP_SHA256 = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT)

        /**
         * Starts a server with a new key pair ("EC" on P-256, or "RSA" 2048) on the given port, or
         * on a free one for 0.
         */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, keyAlgorithm: String = "EC", keyVersion: Long = 1): ActivationServer {
            val generator = KeyPairGenerator.getInstance(keyAlgorithm)
            if (keyAlgorithm == "EC") generator.initialize(ECGenParameterSpec("secp256r1")) else generator.initialize(2048)
            val server = ActivationServer(generator.generateKeyPair(), keyVersion)
            server.port = port
            return server.resume()
        }

        fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
