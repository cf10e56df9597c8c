/*
 * Handles the care-push alarm broadcasts and forwards a region-specific care notification to the
 * Settings app, keeping a push count and last-push time in AppSettings. The companion turns this
 * receiver component on or off through PackageManager, and startAlarm and stopAlarm pair that with
 * CareScheduler scheduling or cancelling the next alarm. onReceive ignores everything until a
 * registration time is stored. It then handles the disable, region-change and push actions, and
 * finally either disables the receiver or schedules the next alarm. realmePushCount is shared
 * across broadcasts and decides when the final push is sent and when pushing stops.
 */
package com.coloros.activation.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings

import app.utils.DeviceUtils
import app.utils.LogUtils

import resources.R

import outcome.Absent
import outcome.Present

import core.CareScheduler
import core.RuntimeInfo

import prefs.AppSettings

class AlarmSetReceiver : BroadcastReceiver() {
    companion object {
        /**
         * 禁用广播
         *
         * @param context 上下文
         */
        fun disableReceiver(context: Context) {
            val name = ComponentName(context, AlarmSetReceiver::class.java)
            val packageManger = context.packageManager
            // Present(Unit) marks that the component state was changed, Absent that no package
            // manager was available, and only the Absent branch logs. DONT_KILL_APP leaves the
            // running process alive after the change.
            val outcome = if (packageManger != null) {
                LogUtils.logInfo("AlarmSetReceiver", "disableBroadcastReceiver() -> disable AlarmSetReceiver")
                packageManger.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
                Present(Unit)
            } else {
                Absent
            }
            when (outcome) {
                is Absent -> LogUtils.logInfo("AlarmSetReceiver", "disableBroadcastReceiver() -> AlarmSetReceiver packageManger null!")
                is Present<*> -> outcome.consume()
            }
        }

        /**
         * 启用广播
         *
         * @param context 上下文
         */
        fun enableReceiver(context: Context) {
            // Writes the system setting phone_activation_care_push as 1 before enabling the
            // component; disableReceiver does not write this setting back.
            Settings.System.putInt(context.contentResolver, "phone_activation_care_push", 1)
            val name = ComponentName(context, AlarmSetReceiver::class.java)
            val packageManger = context.packageManager
            val outcome = if (packageManger != null) {
                LogUtils.logInfo("AlarmSetReceiver", "enableBroadcastReceiver() -> enable AlarmSetReceiver")
                packageManger.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
                Present(Unit)
            } else {
                Absent
            }
            when (outcome) {
                is Absent -> LogUtils.logInfo("AlarmSetReceiver", "enableBroadcastReceiver() -> AlarmSetReceiver packageManger null!")
                is Present<*> -> outcome.consume()
            }
        }

        /**
         * 启用广播并安排下次关怀+推送闹钟
         *
         * @param context 上下文
         */
        fun startAlarm(context: Context) {
            // The component is enabled before the alarm is scheduled, so a broadcast fired by that
            // alarm can reach this receiver. stopAlarm performs the same two steps in reverse
            // order.
            enableReceiver(context)
            CareScheduler.schedule(context)
        }

        /**
         * 取消关怀+推送闹钟并禁用广播
         *
         * @param context 上下文
         */
        fun stopAlarm(context: Context) {
            CareScheduler.cancel(context)
            disableReceiver(context)
        }
    }

    // 根据地区获取关怀+推送地址
    private fun getRegionUrl(context: Context, region: String?): String? {
        // Returns no URL whenever RuntimeInfo.regionCode is null, whatever region is passed.
        // Otherwise the region is matched case-insensitively, so "DE" selects de_url, and a null
        // or unlisted region also yields null, which makes sendPushIntent send nothing.
        if (RuntimeInfo.regionCode == null) {
            return null
        }
        return when (region?.lowercase()) {
            "de" -> context.getString(R.string.de_url) // 德国
            "it" -> context.getString(R.string.it_url) // 意大利
            "cz" -> context.getString(R.string.cz_url) // 捷克
            "es" -> context.getString(R.string.es_url) // 西班牙
            "fr" -> context.getString(R.string.fr_url) // 法国
            "in" -> context.getString(R.string.in_url) // 印度
            "gr" -> context.getString(R.string.gr_url) // 希腊
            "pl" -> context.getString(R.string.pl_url) // 波兰
            else -> null
        }
    }

    // 发送关怀+推送广播给设置
    private fun sendPushIntent(context: Context, url: String?, isLastPush: Boolean) {

        // 地址为空，不发送
        if (url == null || url == "") return

        // Setting the package limits delivery of this broadcast to the Settings app.
        val intent = Intent("oplus.intent.action.OPLUS_START_PHONE_ACTIVATION")
        intent.setPackage("com.android.settings")

        // 最后一次推送时，标题追加提示
        if (isLastPush) {
            // On the last push the title is the care title, a space, and the last-push text.
            intent.putExtra(
                "extra_title",
                context.getString(R.string.realme_care) + " " + context.getString(R.string.realme_care_last),
            )
        } else {
            intent.putExtra(
                "extra_title",
                context.getString(R.string.realme_care),
            )
        }

        intent.putExtra(
            "extra_content",
            context.getString(R.string.realme_care_content),
        )
        intent.putExtra("extra_push_url", url)
        intent.putExtra(
            "extra_disable_content",
            context.getString(R.string.realme_care_disable_content),
        )
        context.sendBroadcast(intent)
        LogUtils.logInfo("AlarmSetReceiver", "sendPushIntent, SendBroadcast to Settings for pushing care+")
    }

    /**
     * Receive broadcast.
     */
    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.action

        // A broadcast with no action, or one that arrives while realmeRegisterTime is still 0,
        // returns before any state is touched, and that includes the disable action.
        action ?: return

        // 保证能完成激活后，再推送
        if (AppSettings.realmeRegisterTime == 0L) {
            return
        }

        // 关闭关怀+推送
        if (action == "com.coloros.activation.DISABLE_REALME_CARE_PUSH") {
            // These are the same steps as stopAlarm, run here when the disable action arrives.
            CareScheduler.cancel(context)
            disableReceiver(context)
            return
        }

        // 地区变化时重置推送时间
        if (action == "android.settings.OPLUS_REGION_CHANGED") {
            // Only the pushed range is reset here, not the push count. Execution then falls
            // through to the limit check below, so a region change also disables the receiver or
            // reschedules the alarm.
            AppSettings.realmePushedRange = 0
            LogUtils.logInfo(
                "AlarmSetReceiver",
                "onReceive, Change region to ${DeviceUtils.getRegion()}",
            )
        }

        if (action == "com.coloros.activation.REALME_CARE_PUSH") {
            // The count is incremented before sending, so the call that moves it from 2 to 3 sends
            // the push with the last-push title. The count and timestamp are updated even when no
            // region URL is found and nothing is sent.
            AppSettings.realmePushCount = AppSettings.realmePushCount + 1
            AppSettings.realmePushedRange = RuntimeInfo.getTimestamp()

            sendPushIntent(context, getRegionUrl(context, DeviceUtils.getRegion()), AppSettings.realmePushCount == 3)
        }

        // 达到推送上限后禁用广播，否则继续安排下次推送
        if (AppSettings.realmePushCount >= 3 || RuntimeInfo.getSdkInt() >= 28) {
            // Every action that gets this far reaches this check. With SDK level 28 or higher the
            // receiver is disabled after any such broadcast, whatever the count. Below that level
            // it is disabled once the count reaches 3.
            disableReceiver(context)

            LogUtils.logInfo(
                "AlarmSetReceiver",
                "onReceive, disableBroadcastReceiver result from MAX_TIMES or MAX_DAY",
            )
        } else {
            // For example, with a count of 1 on SDK level 26 the next care alarm is scheduled
            // again.
            CareScheduler.schedule(context)
        }
    }

}
