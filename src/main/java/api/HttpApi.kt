/*
 * Encrypts scene text, posts it to the V2 or V3 submit endpoint and reports a Boolean result or an
 * error message through a ResultCallback. initCrypto picks the key and key version, then
 * initializes EsaSubmitHelper for a fixed scene name. The service's lazy initializer picks the
 * server address the first time a request is sent. Both steps write the same three fields, and a
 * valid AppSettings.activationServer entry replaces all three. The reply goes to ResponseCallback,
 * then handleResponse, which decrypts it with the same scene name, parses the JSON with Gson and
 * unwraps it with ResponseParser. Every exception ends in toErrorMessage.
 */
package api

import android.accounts.NetworkErrorException
import android.content.Context
import app.cipher.NegotiationAlgorithm as Algorithm
import app.cipher.CipherEntry
import app.cipher.EsaSubmitHelper
import app.cipher.Scene
import app.utils.DeviceUtils
import app.utils.LogUtils
import app.utils.TokenUtil
import com.coloros.activation.bean.ApiException
import com.coloros.activation.bean.ResponseJson
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import prefs.AppSettings
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest

/**
 * 统一请求入口，所有的 API 都从这里发出
 */
object HttpApi {
    /**
     * Written by the service initializer and by the serverSetting override.
     */
    private lateinit var server_address: String
    /**
     * Encryption key passed to Scene, set by initCrypto and the service initializer.
     */
    private lateinit var param_skey: String
    private lateinit var publicKeyVersion: String
    /**
     * Runs once, on the first submit. If serverSetting() is non-null, it decides the final base
     * URL, whatever branch ran above.
     */
    private val service: SubmitApi by lazy {
        server_address = ""
        param_skey = ""
        publicKeyVersion = ""
        // Export devices get region-specific built-in values; other devices keep the values
        // assigned just above.
        if (DeviceUtils.isExport()) {
            val locale: String = DeviceUtils.getRegion()
            LogUtils.logError("HttpApi","locale:"+locale)
            if (DeviceUtils.isOnePlus() && locale.equals("", ignoreCase = true)) {
                server_address = DeviceUtils.xorString("", 8)
                param_skey = ""
                publicKeyVersion = ""
            } else {
                server_address = DeviceUtils.xorString("", 8)
                param_skey = ""
                publicKeyVersion = ""
            }
        }
        serverSetting()?.let { server_address = it[0]; param_skey = it[1]; publicKeyVersion = it[2] }

        LogUtils.logError("HttpApi","server_address:"+server_address)

        ApiFactory.createService(server_address, SubmitApi::class.java)
    }

    /**
     * 提交场景语句数据
     *
     * @param sceneText       要提交的场景语句
     */
    fun submitScene(context : Context, sceneText: String, useV3 : Boolean, callback: ResultCallback<Boolean?>?) {
        // Runs on every submit, so a change to activationServer reaches the encryption scene on
        // the next call.
        initCrypto(context)
        // The raw device id is never sent; the deviceId header carries its SHA-256 hex digest
        // instead.
        val duidHash: String = sha256(TokenUtil.getDuid())
        // 加密
        val cipherEntry: CipherEntry = EsaSubmitHelper.encryptText("sales-service-esa-esa-submit-scene-1", sceneText)
        val requestBody: RequestBody = buildRequestBody(cipherEntry)
        val responseCallback = ResponseCallback(callback)
        // Both endpoints take the same headers and body; only the path differs.
        if(useV3) {
            service.submitV3(duidHash, cipherEntry.cipherInfo, requestBody)
                .enqueue(responseCallback)
        }else {
            service.submitV2(duidHash, cipherEntry.cipherInfo, requestBody)
                .enqueue(responseCallback)
        }
    }

    fun toErrorMessage(ex: Throwable): String {
        var msg = ""
        LogUtils.logDebug("HttpApi", "catchException() -> ex = " + ex.message)
        // The branch order decides the message. For example, a 503 HttpException gives "server
        // error", and an ApiException with msg "bad" and code 7 gives "bad (error = 7)".
        if (ex is HttpException) {
            // 服务器异常 404、500
            msg = httpCodeMessage(ex.code())
        } else if (ex is ApiException) {
            val error: ApiException = ex
            msg = error.msg + " (error = " + error.errorCode + ")"
        } else if (ex is SocketTimeoutException) {
            // 连接服务器超时了
            msg = "net time out"
        } else if (ex is UnknownHostException || ex is NetworkErrorException) {
            // 网络连接失败，请检查网络设置
            msg = "net error"
        } else if (ex is MalformedJsonException || ex is JsonSyntaxException) {
            // Json数据解析异常
            msg = "server json error"
        } else {
            // 其他问题
            if (ex.message != null) {
                msg = ex.message!!
            } else msg = "do something error"
        }
        LogUtils.logInfo("HttpApi", "catchException() -> msg = $msg")
        return msg
    }

    fun httpCodeMessage(code: Int): String {
        var msg: String
        // Covers 500 through 600 inclusive; 404 gives "request error", 503 gives "server error".
        if (code >= 500 && code < 601) {
            // 服务器内部错误
            msg = "server error"
        } else {
            // 请求服务器失败
            msg = "request error"
        }

        LogUtils.logInfo("HttpApi", "catchHttpExceptionCode() -> code = $code & msg = $msg")
        return msg
    }

    fun reportError(callback: ResultCallback<Boolean?>?, ex: Throwable) {
        callback?.onError(toErrorMessage(ex))
    }

    fun handleResponse(
        response: Response<String?>,
        callback: ResultCallback<Boolean?>?
    ) {
        try {
            // A non-2xx status becomes an HttpException, so it reaches the callback through
            // toErrorMessage as an HTTP-code message.
            if (!response.isSuccessful) throw HttpException(response)
            val responseBody = response.body().toString()
            LogUtils.logDebug("HttpApi", "apiRegistered() -> responseBody = $responseBody")
            // Decryption uses the same scene name as encryption in submitScene.
            val responseJson: String =
                EsaSubmitHelper.decryptText("sales-service-esa-esa-submit-scene-1", responseBody)
            LogUtils.logDebug("HttpApi", "apiRegistered() -> responseBody decrypt = $responseJson")
            val responseData: ResponseJson<Boolean> =
                Gson().fromJson<ResponseJson<Boolean>>(responseJson, object : TypeToken<ResponseJson<Boolean>>() {}.type)
            // Throws ApiException when the server reports an error or sends no data; the catch
            // below turns that into the "msg (error = code)" text.
            val result: Boolean = ResponseParser<Boolean>().parseData(responseData)
            callback?.onSuccess(result)
        } catch (e: Exception) {
            // Every exception from decryption, parsing or the callback's onSuccess ends up in
            // onError.
            reportError(callback, e)
        }
    }

    fun buildRequestBody(entry: CipherEntry): RequestBody {
        // The encrypted text is sent as-is as the body, labelled as UTF-8 JSON.
        return entry.cipher.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * Each byte becomes two lowercase hex digits, so the 32-byte digest yields 64 characters.
     */
    fun sha256(input: String): String {
        val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
        // 十六进制编码的摘要
        return digest.digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    // 初始化
    fun initCrypto(context: Context) {
        if(!this::param_skey.isInitialized || !this::publicKeyVersion.isInitialized || serverSetting() == null){
            if (DeviceUtils.isExport()) {
                val locale: String = DeviceUtils.getRegion()
                if (locale == "") {
                    param_skey = ""
                    publicKeyVersion = ""

                } else {
                    param_skey = ""
                    publicKeyVersion = ""
                }
            } else {
                param_skey = ""
                publicKeyVersion = ""
            }

        }
        serverSetting()?.let { param_skey = it[1]; publicKeyVersion = it[2] }

        // EsaSubmitHelper must be initialized with this scene before encryptText or decryptText is
        // called.
        val scene = Scene("sales-service-esa-esa-submit-scene-1", param_skey, publicKeyVersion, Algorithm.EC)
        EsaSubmitHelper.initialize(context,scene)
    }

    // AppSettings.activationServer："地址|公钥|密钥版本"，设置后取代内置的服务器地址与公钥
    private fun serverSetting(): List<String>? = AppSettings.activationServer.split("|").takeIf { it.size == 3 }

}
