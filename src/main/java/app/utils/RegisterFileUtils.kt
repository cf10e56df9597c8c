/*
 * Manages the hidden register marker file in the app's external files directory and starts care
 * push when that file is first created. DeviceUtils.isRealRegistered reads the marker through
 * hasRegisterFile and recreates it through createRegisterFile, which then either starts care push
 * or stops the alarm.
 */
package app.utils

import android.content.Context
import carepush.CarePushConfig
import carepush.CarePushManager
import com.coloros.activation.receiver.AlarmSetReceiver
import prefs.AppSettings
import java.io.File
import java.io.IOException

object RegisterFileUtils {

    @JvmStatic
    fun startCarePush(context: Context) {
        // Care push starts only when some receiver handles the activation action and
        // shouldDisableCarePush is false; each other case just logs a warning.
        if (!DeviceUtils.hasBroadcastReceiver(context, "oplus.intent.action.OPLUS_START_PHONE_ACTIVATION")) {
            LogUtils.logWarn("FileUtils", "startCarePush Settings Version error")
        } else if (!DeviceUtils.shouldDisableCarePush(context)) {
            AlarmSetReceiver.startAlarm(context)
            // The register time is stored before CarePushManager starts.
            AppSettings.realmeRegisterTime = System.currentTimeMillis()
            LogUtils.logInfo("FileUtils", "startCarePush ，Register region is ${DeviceUtils.getRegion()}")
            CarePushManager.startCarePush(context)
        } else {
            LogUtils.logWarn("FileUtils", "startCarePush Settings VDF error")
        }
    }

    /**
     * Create register file when registration is successfully
     */
    fun createRegisterFile(context: Context) {
        try {
            // A null external files directory skips everything without logging.
            context.getExternalFilesDir(null)?.let { externalDir ->
                val registerFile = File(externalDir, ".regist.text")
                try {
                    // An existing file returns early, so care push is started or the alarm stopped
                    // only by the call that actually creates the file.
                    if (registerFile.exists()) {
                        LogUtils.logError("FileUtils", "createRegisterSuccessfulFile() -> createNewFile failed!, already exist")
                        return
                    }

                    if (registerFile.createNewFile()) {
                        // Care push needs both a supported device and a loaded config. Otherwise
                        // the alarm is stopped.
                        if (DeviceUtils.isCarePushSupported && CarePushConfig.getConfig() != null) {
                            startCarePush(context)
                        } else {
                            AlarmSetReceiver.stopAlarm(context)
                        }
                        LogUtils.logError("FileUtils", "createRegisterSuccessfulFile() -> create registerFile success")
                    } else {
                        LogUtils.logError("FileUtils", "createRegisterSuccessfulFile() -> create registerFile fail!")
                    }
                } catch (e: IOException) {
                    LogUtils.logException("FileUtils", "createRegisterSuccessfulFile()", e)
                }
            }
        } catch (e: Exception) {
            LogUtils.logException("FileUtils", "createRegisterSuccessfulFile()", e)
        }
    }

    /**
     * Check if the register success file exists
     */
    fun hasRegisterFile(context: Context): Boolean {
        return try {
            context.getExternalFilesDir(null)?.let { externalDir ->
                val registerSuccessFile = File(externalDir, ".regist.text")
                if (registerSuccessFile.exists()) {
                    LogUtils.logInfo("FileUtils", "hasRegisterSuccessFile() -> true , already registered")
                    // This return leaves hasRegisterFile itself from inside let, so the "not
                    // registered" log below runs only when the directory is null or the file is
                    // absent.
                    return true
                }
            }
            LogUtils.logInfo("FileUtils", "hasRegisterSuccessFile() -> false , not registered")
            false
        } catch (e: Exception) {
            LogUtils.logException("FileUtils", "createRegisterSuccessfulFile()", e)
            false
        }
    }
}
