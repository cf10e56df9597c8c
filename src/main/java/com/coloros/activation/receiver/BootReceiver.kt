/*
 * Reacts to boot, power, time, locale, timezone, alarm-clock and media-mount broadcasts, and may
 * start an automatic device registration and a timer job. onReceive first disables the care
 * receiver on non-realme or domestic devices and reports an app start. It then moves the rest of
 * the work to an IO coroutine, which stops in sell mode, for a non-system user, or when the device
 * is registered under the new rule. For some actions it registers automatically, guarded by a
 * shared registering flag and a 15-minute interval stored in AppSettings. After that it stops once
 * registerCount reaches the device maximum, and otherwise starts TimerJobService on boot or power
 * connection.
 */
package com.coloros.activation.receiver

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import app.utils.DeviceUtils
import app.utils.FeatureUtils
import app.utils.LogUtils
import app.utils.StatisticsUtils
import app.utils.TokenUtil

import com.coloros.activation.service.TimerJobService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import outcome.Absent
import outcome.Outcome
import outcome.Present

import register.RegisterManager as ActivationManager
import register.RegisterType as RegisterMode

import prefs.AppSettings

@Suppress("DEPRECATION")
class BootReceiver : BroadcastReceiver() {
    companion object {

        /**
         * Volatile so a value written on one IO thread is seen on the others. It is tested and set
         * inside the synchronized block in onReceive and cleared after register returns.
         */
        @Volatile private var registering = false

        fun isRegistering(): Boolean {
            return registering
        }

        fun setRegistering(registering: Boolean) {
            // The parameter has the same name as the property, so the property is qualified with
            // the class name.
            BootReceiver.registering = registering
        }

        /**
         * 禁用广播
         *
         * @param context 上下文
         */
        fun disableReceiver(context: Context) {
            val componentName = ComponentName(context, BootReceiver::class.java)
            val packageManager = context.packageManager
            val outcome = if (packageManager != null) {
                LogUtils.logInfo("BootReceiver", "disableBroadcastReceiver() -> disable bootReceivers")
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
                Present(Unit)
            } else {
                Absent
            }
            when (outcome) {
                is Absent -> LogUtils.logInfo("BootReceiver", "disableBroadcastReceiver() -> packageManger null!")
                is Present<*> -> outcome.consume()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.logInfo("BootReceiver", "onReceive() -> launch , action = ${intent.action}")
        // 非 realme 或国内版本时禁用关怀+广播
        if (!DeviceUtils.isRealme() || DeviceUtils.isDomestic()) {
            AlarmSetReceiver.disableReceiver(context)
        }
        // 每个入口上报统计
        StatisticsUtils.reportAppStart(context, "broadcast")

        // 在 IO 线程处理广播
        CoroutineScope(Dispatchers.IO).launch {
            // 检测销售模式
            if (FeatureUtils.isSellMode()) {
                StatisticsUtils.uploadBuriedData(context, "0", "6")
                LogUtils.logInfo("BootReceiver", "onReceive() -> isSellMode = true")
                return@launch
            }
            // buriedOutcome is always Absent, so once the sell-mode check passes the "-6" record
            // is always uploaded. In sell mode only "6" is sent.
            val buriedOutcome: Outcome<*> = Absent
            when (buriedOutcome) {
                is Absent -> StatisticsUtils.uploadBuriedData(context, "0", "-6")
                is Present<*> -> buriedOutcome.consume()
            }
            if (!DeviceUtils.isSystemUser(context)) {
                LogUtils.logInfo("BootReceiver", "onReceive() -> [checkSystemUser] isSystemUser = false , stop!")
                return@launch
            }

            val register = DeviceUtils.isRealRegistered(
                context,
            )

            // 已注册且启用新规则时停止
            if (register) {
                // When the device is registered but the new rule is off, execution continues to
                // the registration path below.
                val activationRegisterNewRole = AppSettings.activationRegisterNewRule
                LogUtils.logInfo("BootReceiver", "onReceive() -> register = true , stop!, activationRegisterNewRole = $activationRegisterNewRole")
                if (activationRegisterNewRole) return@launch
                Present(Unit)
            }
            if (intent.action == Intent.ACTION_POWER_CONNECTED ||
                intent.action == Intent.ACTION_TIME_CHANGED ||
                intent.action == Intent.ACTION_LOCALE_CHANGED ||
                intent.action == Intent.ACTION_TIMEZONE_CHANGED ||
                intent.action == AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED ||
                intent.action == Intent.ACTION_MEDIA_MOUNTED
            ) {
                // Checked and set under one lock, so of two broadcasts arriving together one
                // registers.
                synchronized(BootReceiver) {
                    val nowTemp = System.nanoTime()
                    val lastRegistTime = AppSettings.lastRegisterTime
                    // 两次注册至少间隔 15 分钟（纳秒）；nanoTime restarts at boot, so a stored time
                    // above it comes from before a reboot and does not block.
                    if (isRegistering() || (nowTemp - lastRegistTime in 0 until 900000000000L)) {
                        LogUtils.logInfo("BootReceiver", "onReceive() -> isRegistering: ${isRegistering()} or interval time is ${nowTemp - lastRegistTime} too little, return!")
                        return@launch
                    }
                    // The time is stored before the lock is released. A second broadcast
                    // 600000000000 ns later then falls inside 0 until 900000000000 and returns.
                    AppSettings.lastRegisterTime = nowTemp
                    setRegistering(true)
                }
                // Registration runs outside the lock, and the flag stays set until the call
                // returns, so any other broadcast arriving meanwhile returns at the check above.
                ActivationManager.register(context, RegisterMode.AUTOMATIC, TokenUtil.getGuid(), null)
                setRegistering(false)
            }
            // This limit is checked after the registration attempt, so it only decides whether the
            // timer job starts. For example, a registerCount of 3 with a maximum of 3 stops here.
            val maxRegisterCount = DeviceUtils.getMaxRegisterCount()
            if (AppSettings.registerCount >= maxRegisterCount) {
                LogUtils.logInfo("BootReceiver", "onReceive() -> register > $maxRegisterCount, stop automatic registration!!")
                return@launch
            }
            // ACTION_BOOT_COMPLETED is not in the registration list above, so at boot only this
            // timer-job path runs. Power connection can take both paths.
            val isBoot = intent.action == Intent.ACTION_BOOT_COMPLETED ||
                intent.action == Intent.ACTION_POWER_CONNECTED
            // 开机或接通电源时启动定时任务
            if (isBoot) {
                TimerJobService.startTimerJob(context, isBoot)
                Present(Unit)
            }
        }
    }
}
