/*
 * Starts the care push after activation. When the device has a region, it resets the push counters
 * and sends the care push broadcast straight to AlarmSetReceiver.
 */
package carepush

import android.content.Context
import android.content.Intent
import app.utils.LogUtils
import com.coloros.activation.receiver.AlarmSetReceiver
import prefs.AppSettings

/**
 * 激活后开始关怀+推送
 */
object CarePushManager {
    private const val ACTION_CARE_PUSH = "com.coloros.activation.REALME_CARE_PUSH"

    /**
     * 新激活从零开始计数，并立即发出第一次推送。推送本身（计数、地址、标题、上限）由
     * AlarmSetReceiver 处理，与之后每次闹钟触发的推送相同；没有该地区配置时不推送。
     */
    @JvmStatic
    fun startCarePush(context: Context) {
        val config = CarePushConfig.getConfig()
        if (config == null) {
            LogUtils.logWarn("CarePushManager", "startCarePush() -> no care push for this region")
            return
        }
        // Both counters go back to zero before the broadcast, so the receiver counts from a fresh
        // start.
        AppSettings.realmePushCount = 0
        AppSettings.realmePushedRange = 0
        LogUtils.logInfo("CarePushManager", "startCarePush() -> region = ${config.region}")
        context.sendBroadcast(Intent(ACTION_CARE_PUSH).setClass(context, AlarmSetReceiver::class.java))
    }
}
