package manager

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the app's open activities, weakly, so they can be looked up without keeping them alive.
 */
class ActivityManagerHelper private constructor() {
    private val activities = ArrayList<WeakReference<Activity>>()

    /** Adds the activity once; references to collected or destroyed activities are dropped. */
    @Synchronized
    fun register(activity: Activity) {
        activities.removeAll { it.get().let { a -> a == null || a.isDestroyed || a === activity } }
        activities.add(WeakReference(activity))
    }

    companion object {
        private val INSTANCE = ActivityManagerHelper()

        @JvmStatic
        fun getInstance(): ActivityManagerHelper = INSTANCE
    }
}
