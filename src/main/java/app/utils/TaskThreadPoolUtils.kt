/*
 * Runs background tasks on one shared pool that is created lazily, and logs failed submissions
 * instead of throwing them.
 */
package app.utils

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object TaskThreadPoolUtils {
    @get:JvmName("lazyExecutor") private val executor: ThreadPoolExecutor by lazy {
        // With a one-slot queue, a second task waits in the queue and further tasks start extra
        // threads, up to ten. Beyond that the default abort policy rejects the task, and execute
        // logs the rejection.
        ThreadPoolExecutor(
            1, 10, 30L, TimeUnit.SECONDS,
            ArrayBlockingQueue(1)
        )
    }

    fun execute(runnable: Runnable) {
        try {
            getExecutor().execute(runnable)
        } catch (e: Exception) {
            LogUtils.logException(
                "TaskThreadPoolUtils",
                "execute error: ",
                e
            )
        }
    }

    fun getExecutor(): ThreadPoolExecutor {
        return executor
    }
}
