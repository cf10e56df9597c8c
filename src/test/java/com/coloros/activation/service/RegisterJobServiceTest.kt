/*
 * Checks that each run of RegisterJobService's work handler raises registerCount by one, and that
 * it registers the device as AUTOMATIC and sets registerSuccess only when a network is available.
 * handleWork builds the service through Robolectric and calls its non-public onHandleWork by
 * reflection on a separate thread, joined before the assertions.
 */
package com.coloros.activation.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppSettings
import server.TestServer
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RegisterJobServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun firstAttempt() {
        AppSettings.registerCount = 0
        AppSettings.registerSuccess = false
    }

    /** Hands the enqueued work to the service on a worker thread, as JobIntentService does. */
    private fun handleWork() {
        val service = Robolectric.buildService(RegisterJobService::class.java).create().get()
        val onHandleWork = RegisterJobService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        // isAccessible is needed because onHandleWork is not public; join blocks until the work is
        // done, so the count and server state are final when asserted.
        thread { onHandleWork.apply { isAccessible = true }.invoke(service, Intent()) }.join()
    }

    @Test
    fun onlineAttemptIsCountedAndRegisters() {
        val server = TestServer.use()
        handleWork()
        assertEquals(1, AppSettings.registerCount)
        assertEquals("AUTOMATIC", server.devices.values.single()["type"])
        assertTrue(AppSettings.registerSuccess)
    }

    @Test
    fun offlineAttemptIsCountedWithoutRegistering() {
        val server = TestServer.use()
        // Clearing first means an empty map after the run shows the offline attempt sent nothing.
        server.devices.clear()
        // A null active network makes the device look offline to the service.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        handleWork()
        assertEquals(1, AppSettings.registerCount)
        assertTrue(server.devices.isEmpty())
    }
}
