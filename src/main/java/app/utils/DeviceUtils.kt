/*
 * Answers device questions from build fields, global settings, system properties, package queries
 * and the battery broadcast. Several answers are chained: getRegion tries property sources in a
 * fixed order, isCarePushSupported combines the brand and market checks, and isRealRegistered
 * reconciles the stored preference with the register file in RegisterFileUtils. Most checks log
 * their result through LogUtils.
 */
package app.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.os.UserManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import com.heytap.addon.os.OplusBuild
import compatexception.CompatException
import prefs.AppSettings
import propcompat.SystemPropertiesCompat
import settingscompat.SettingsCompat
import java.nio.charset.StandardCharsets
import java.util.Locale

object DeviceUtils {
    @JvmStatic
    fun getFoldingMode(context: Context): Int {
        // Reads a global setting and returns 0 when it is absent.
        return Settings.Global.getInt(context.contentResolver, "oplus_system_folding_mode", 0)
    }

    @JvmStatic
    fun isTablet(context: Context): Boolean {
        return context.packageManager.hasSystemFeature("oplus.hardware.type.tablet")
    }

    fun getBuildCharacteristics(): String {
        return SystemPropertyUtils.getString("ro.build.characteristics")
    }

    fun getOtaVersion(): String {
        return SystemPropertyUtils.getString("ro.build.version.ota")
    }

    fun isCharging(context: Context): Boolean {
        // A null receiver registers nothing and only returns the last sticky battery intent, or
        // null if there is none.
        val intent = context.registerReceiver(null as BroadcastReceiver?, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        // A missing intent or extra gives -1, which matches neither charging state.
        val status = intent?.getIntExtra("status", -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    val isTabletDevice: Boolean
        get() = getBuildCharacteristics().contains("tablet", true)

    // XORs every UTF-8 byte of the input with the key
    @JvmStatic
    fun xorString(url: String, key: Int): String {
        val bytes = url.toByteArray(StandardCharsets.UTF_8)
        for (i in bytes.indices) {
            // toByte keeps only the low 8 bits, so key 0x141 acts like 0x41. For example, 'A'
            // (0x41) xor 0x20 gives 'a' (0x61). Bytes that do not form valid UTF-8 after the XOR
            // are replaced on decoding, so a second call with the same key restores the input only
            // when the intermediate string kept every byte.
            bytes[i] = (bytes[i].toInt() xor key).toByte()
        }
        return String(bytes, 0, bytes.size, StandardCharsets.UTF_8)
    }

    @JvmStatic
    val brandCode: Int
        get() {
            val brand = Build.BRAND
            // Brand names are compared ignoring case. Any brand other than the three listed gets
            // 999.
            return when {
                brand.equals("realme", ignoreCase = true) -> {
                    100
                }

                brand.equals("OPPO", ignoreCase = true) -> {
                    101
                }

                brand.equals("OnePlus", ignoreCase = true) -> {
                    102
                }

                else -> {
                    999
                }
            }
        }

    @JvmStatic
    val brandName: String
        get() {
            val brand = Build.BRAND
            // Uses the same brand tests and order as brandCode. OnePlus and all other brands get
            // Chinese display names.
            return when {
                brand.equals("realme", ignoreCase = true) -> {
                    "realme"
                }

                brand.equals("OPPO", ignoreCase = true) -> {
                    "OPPO"
                }

                brand.equals("OnePlus", ignoreCase = true) -> {
                    "一加"
                }

                else -> {
                    "其他"
                }
            }
        }

    fun getMaxRegisterCount(): Int = 360

    @JvmStatic
    fun getSystemProperty(propertyName: String): String {
        var result = ""
        try {
            // Returns an empty string when the property is unset or the lookup throws
            // CompatException.
            result = SystemPropertiesCompat.get(propertyName, "")
        } catch (e: CompatException) {
            LogUtils.logException("Utils", "getProperties errMsg=${e.message}", e)
        }
        return result
    }

    @JvmStatic
    fun isAboveOs113(): Boolean {
        val result =
            OplusBuild.getOplusOSVERSION() >= 22
        LogUtils.logInfo("Utils", "isAboveOS11_3, result=$result");

        return result
    }

    @JvmStatic
    fun getRegion(): String {
        var result = ""
        try {
            // The sources are tried in order: vendor region mark, pipeline region, then persisted
            // region properties. Each step runs only while the result is still empty, and an empty
            // string is returned if every source is empty.
            result = getSystemProperty("ro.vendor.oplus.regionmark")

            if (TextUtils.isEmpty(result)) {
                result = getSystemProperty("ro.oplus.pipeline.region")
            }
            if (TextUtils.isEmpty(result)) {
                // On newer OS versions the newer persisted property is read first, with the older
                // one as a fallback. Older versions read only the older property.
                result = if (isAboveOs113()) {
                    val systemRegion = SystemPropertiesCompat.get("persist.sys.oplus.region", "")
                    if (TextUtils.isEmpty(systemRegion)) {
                        SystemPropertiesCompat.get("persist.sys.oppo.region", "")
                    } else systemRegion
                } else {
                    SystemPropertiesCompat.get("persist.sys.oppo.region", "")
                }
            }
        } catch (e: CompatException) {
            LogUtils.logException("Utils", "getRegion errMsg=${e.message}", e)
        }
        LogUtils.logInfo("Utils", "getRegion, result=$result")
        return result
    }

    @JvmStatic
    fun hasBroadcastReceiver(context: Context, action: String): Boolean {
        val intent = Intent(action)
        val receivers =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryBroadcastReceivers(
                    intent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.GET_RESOLVED_FILTER.toLong())
                )
            } else {
                context.packageManager.queryBroadcastReceivers(
                    intent,
                    PackageManager.GET_RESOLVED_FILTER
                )
            }
        return receivers.size > 0
    }

    @JvmStatic
    fun shouldDisableCarePush(context: Context): Boolean {
        val disable = SettingsCompat.getBoolean(context.contentResolver, "com.coloros.activation.disable_rmcare")
        // Care push is disabled when the settings flag is set or the channel property equals one
        // specific channel value.
        return disable || "Vodafone" == SystemPropertyUtils.getStringOrDefault("persist.sys.channel.info", "")
    }

    @JvmStatic
    fun isDomestic(): Boolean {
            // Both arguments are fixed strings, so this always returns false and isExport always
            // returns true.
            val temp = TextUtils.equals("export", "domestic")
            LogUtils.logInfo("Utils", "isDomestic, result = $temp")
            return temp
        }

    @JvmStatic
    fun isExport(): Boolean {
            val temp = TextUtils.equals("export", "export")
            LogUtils.logInfo("Utils", "isExport, result = $temp")
            return temp
        }

    @JvmStatic
    fun isOnePlus(): Boolean {
        val result = Build.BRAND.equals("OnePlus", true)
        LogUtils.logInfo("Utils", "isOnePlus, =release, result=" + result)
        return result
    }

    @JvmStatic
    fun isRealme(): Boolean {
        val result = Build.BRAND.equals("realme", true)
        LogUtils.logInfo("Utils", "isRealme, =release, result=" + result)
        return result
    }

    /**
     * Care push applies to realme devices outside the domestic market, the same rule BootReceiver
     * uses to keep AlarmSetReceiver enabled.
     */
    val isCarePushSupported: Boolean
        get() = isRealme() && !isDomestic()

    fun isSystemUser(context: Context): Boolean {
        val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager?
        return userManager!!.isSystemUser
    }

    fun isRtlLayout(): Boolean {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    fun isRealRegistered(context: Context): Boolean {
        val spRegister = AppSettings.registerSuccess
        val fileRegister = RegisterFileUtils.hasRegisterFile(context)
        LogUtils.logInfo(
            "Utils",
            "queryIsRealRegister() -> spRegister = $spRegister & fileRegister = $fileRegister"
        )
        // The file is checked first. When only the preference says registered, the file is
        // recreated on the thread pool and true is returned without waiting. Creating it may start
        // care push in RegisterFileUtils.createRegisterFile.
        if (fileRegister) {
            return true
        }
        if (spRegister) {
            TaskThreadPoolUtils.execute { RegisterFileUtils.createRegisterFile(context) }
            return true
        }
        return false
    }
}
