/*
 * Stand-in for the vendor's statistics SDK (statistics.StatisticsTracker). It uploads nothing:
 * it keeps every event it gets in memory, where a run or a test can read them.
 */
package statistics

import android.content.Context

object StatisticsTracker {
    data class Event(val appId: String, val eventId: String, val values: Map<String, String?>)

    /** The events in the order they came. */
    val events: MutableList<Event> = java.util.concurrent.CopyOnWriteArrayList()

    fun init(context: Context) {
    }

    fun onCommon(context: Context, appId: String, eventId: String, values: Map<String, String?>) {
        events.add(Event(appId, eventId, HashMap(values)))
    }
}
