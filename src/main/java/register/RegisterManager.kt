/*
 * Builds the registration request from device and SIM facts, signs it with a certificate and
 * submits it through HttpApi, with a Reply as the callback. Reply saves a success, hands only the
 * first outcome to the caller and releases a latch, which register waits on when it runs off the
 * main thread.
 */
package register

import android.content.Context
import android.os.Build
import android.os.Looper
import api.HttpApi
import api.ResultCallback
import app.cipher.EquipmentCertifier
import app.utils.DeviceUtils
import app.utils.JsonUtils
import app.utils.LogUtils
import app.utils.RegisterFileUtils
import app.utils.StatisticsUtils
import app.utils.TelephonyUtils
import app.utils.TokenUtil
import carepush.RegisterSource
import prefs.AppSettings
import java.net.SocketTimeoutException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 手动注册与自动注册的统一入口
 */
object RegisterManager {
    private const val TAG = "RegisterManager"

    /**
     * 等待结果的上限：OkHttp 连接 30 秒、写 10 秒、读 10 秒，再留 10 秒余量
     */
    private const val WAIT_SECONDS = 60L

    /**
     * 向激活服务器注册本机。结果为 true 时保存注册状态、创建注册文件并上报统计，然后回调 callback
     * （可为 null）。在后台线程调用时同步执行：结果到达或等待超时后才返回；主线程上不等待，
     * 因为结果可能要在主线程上送达。途中的异常以 onError 回调，不会抛出。
     *
     * @param sessionId 本次注册的会话标识
     */
    fun register(context: Context, type: RegisterType, sessionId: String, callback: ResultCallback<Boolean>?) {
        LogUtils.logInfo(TAG, "register() -> type = $type")
        // Reply keeps the context until the result arrives, so the application context is
        // preferred, with the given one as the fallback when it is null.
        val reply = Reply(context.applicationContext ?: context, RegisterSource.of(type), callback)
        try {
            val guid = TokenUtil.getGuid()
            val duid = TokenUtil.getDuid()
            reply.guid = guid
            // guid and hasSim are kept on Reply because onSuccess reports them with the source in
            // statistics.
            reply.hasSim = TelephonyUtils.checkSimAndReport(context, guid)
            val params = HashMap<String, Any>()
            params["guid"] = guid
            params["duid"] = duid
            params["sessionId"] = sessionId
            params["type"] = type.name
            params["model"] = Build.MODEL
            params["brand"] = DeviceUtils.brandCode
            params["otaVersion"] = DeviceUtils.getOtaVersion()
            params["region"] = DeviceUtils.getRegion()
            params["countryCode"] = TelephonyUtils.getCountryCode(context)
            params["hasSim"] = reply.hasSim
            // The certificate carries the facts above as its challenge; with one the v3 api is used.
            val certificate = EquipmentCertifier.createCertificate(JsonUtils.toJsonString(params), duid)
            // The certificate is added only after it is made, so it is not part of the JSON it was
            // created from; an empty one makes the flag below false.
            params["certificate"] = certificate
            HttpApi.submitScene(context, JsonUtils.toJsonString(params), certificate.isNotEmpty(), reply)
        } catch (e: Exception) {
            LogUtils.logException(TAG, "register() -> error", e)
            // Any failure while building or submitting becomes an error reply, so the caller is
            // answered and the wait below ends at once.
            reply.onError(HttpApi.toErrorMessage(e))
        }
        reply.await()
    }

    /**
     * 处理请求结果，并把它只交给调用方一次
     */
    private class Reply(
        private val context: Context,
        private val source: RegisterSource,
        private val callback: ResultCallback<Boolean>?
    ) : ResultCallback<Boolean?> {
        /**
         * answered lets only the first of onSuccess, onError or the timeout reach callback, and
         * latch is released at that same moment.
         */
        private val latch = CountDownLatch(1)
        private val answered = AtomicBoolean(false)
        var guid = ""
        var hasSim = false

        override fun onSuccess(data: Boolean?) {
            // A null or false result counts as not registered and is passed on as false.
            val registered = data == true
            LogUtils.logInfo(TAG, "register() -> result = $data")
            // A success is kept even when it arrives after the wait has timed out.
            if (registered) {
                AppSettings.registerSuccess = true
                RegisterFileUtils.createRegisterFile(context)
                StatisticsUtils.recordSource(context, guid, hasSim, source)
            }
            if (answered.compareAndSet(false, true)) {
                try {
                    callback?.onSuccess(registered)
                } finally {
                    // Counting down in finally frees the waiting thread even when callback throws.
                    latch.countDown()
                }
            }
        }

        override fun onError(msg: String) {
            LogUtils.logInfo(TAG, "register() -> error = $msg")
            if (answered.compareAndSet(false, true)) {
                try {
                    callback?.onError(msg)
                } finally {
                    latch.countDown()
                }
            }
        }

        fun await() {
            // On the main thread register returns at once, and the callback arrives later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return
            }
            // After 60 seconds without an answer a timeout error is sent; if an answer was already
            // given, onError only logs it.
            if (!latch.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                onError(HttpApi.toErrorMessage(SocketTimeoutException()))
            }
        }
    }
}
