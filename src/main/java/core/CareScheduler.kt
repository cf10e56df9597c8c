package core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.coloros.activation.receiver.AlarmSetReceiver

/**
 * Schedules the next REALME_CARE_PUSH alarm to AlarmSetReceiver, one day ahead.
 */
object CareScheduler {
    private const val ACTION_CARE_PUSH = "com.coloros.activation.REALME_CARE_PUSH"

    fun schedule(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The same PendingIntent replaces an earlier alarm, so only one care alarm is pending.
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            pendingIntent(context)
        )
    }

    fun cancel(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent(context))
    }

    private fun pendingIntent(context: Context): PendingIntent {
        val intent = Intent(ACTION_CARE_PUSH).setClass(context, AlarmSetReceiver::class.java)
        return PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
