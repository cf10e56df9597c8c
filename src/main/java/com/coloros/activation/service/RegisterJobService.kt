/*
 * Runs one automatic registration attempt for each enqueued job, and only for the system user. The
 * attempt count is kept in AppSettings and compared with the cap from DeviceUtils. The count is
 * raised and saved before the network check, so a run with no connection still uses up an attempt.
 * TimerJobService calls start after it has scheduled its own next run, and start queues work under
 * a fixed job id with an empty Intent.
 */
package com.coloros.activation.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import network.NetworkUtils.isNetworkAvailable as isNetworkConnected
import prefs.AppSettings
import register.RegisterManager as RegistrationManager
import register.RegisterType as RegistrationType
import app.utils.DeviceUtils
import app.utils.LogUtils
import app.utils.TokenUtil

/**
 * Worker enqueued through start. Each run spends one automatic registration attempt, capped by the
 * value from getMaxRegisterCount.
 */
class RegisterJobService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        LogUtils.logInfo("RegisterJobService", "onHandleWork()")
        // A non-system user stops here without touching the stored count.
        val isSystemUser = DeviceUtils.isSystemUser(this)
        if (isSystemUser) {
            val registerCount = AppSettings.registerCount
            // The network state is read before the cap check, but only the under-cap branch uses
            // it.
            val isConnected = isNetworkConnected(this)
            // 自动注册的最大尝试次数
            val maxRegisterCount = DeviceUtils.getMaxRegisterCount()
            when {
                // Example: with a cap of 3, a stored count of 3 makes no attempt and leaves the
                // count at 3, while a stored count of 2 becomes 3 and makes one attempt.
                registerCount >= maxRegisterCount -> {
                    LogUtils.logInfo("RegisterJobService",
                        "onHandleWork() -> [register] After $maxRegisterCount attempts, stop " +
                                "automatic registration!!")
                }
                else -> {
                    val currentCount = registerCount + 1
                    // The count is saved before register is called and before connectivity is
                    // known, so failed or offline runs still move it toward the cap.
                    AppSettings.registerCount = currentCount
                    LogUtils.logInfo(
                        "RegisterJobService",
                        "onHandleWork() -> [register] currentCount = $currentCount"
                    )
                    if (isConnected) {
                        // Nothing here checks the result or resets the count on success.
                        RegistrationManager.register(
                            this,
                            RegistrationType.AUTOMATIC,
                            TokenUtil.getGuid(),
                            null
                        )
                    } else {
                        LogUtils.logInfo(
                            "RegisterJobService",
                            "onHandleWork() -> [register] The current device is not " +
                                    "connected to the Internet!!"
                        )
                    }
                }
            }
        } else {
            LogUtils.logInfo("RegisterJobService",
                "onHandleWork() -> [checkSystemUser] isSystemUser = " +
                        "$isSystemUser , stop!")
        }
    }

    override fun onDestroy() {
        LogUtils.logInfo("RegisterJobService", "onDestroy()")
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            LogUtils.logInfo("RegisterJobService", "startJobService() -> start register job service")
            // Every call uses the same job id, and the empty Intent carries nothing that
            // onHandleWork reads.
            enqueueWork(context, RegisterJobService::class.java, 202102, Intent())
        }
    }
}
