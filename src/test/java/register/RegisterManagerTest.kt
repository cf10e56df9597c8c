/*
 * Checks the outcome of a registration through TestServer.register: an accepted manual activation
 * is stored on the server under the device's DUID, sets registerSuccess and writes the register
 * file, while a refusal or an empty server setting returns an error string and stores nothing.
 * Settings persist between tests here, so setUp clears registerSuccess and tearDown empties the
 * server setting.
 */
package register

import app.utils.RegisterFileUtils
import app.utils.TokenUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.AppSettings
import server.TestServer

@RunWith(RobolectricTestRunner::class)
class RegisterManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // registerSuccess persists across tests, so it is reset to show that only this test's
        // registration set it.
        AppSettings.registerSuccess = false
    }

    @After
    fun tearDown() {
        // Settings outlive a test here; later tests start with no server.
        AppSettings.activationServer = ""
    }

    @Test
    fun manualActivationIsRecordedAndStored() {
        val server = TestServer.use()

        // register returns only once the callback has run.
        assertEquals("success true", TestServer.register(context, RegisterType.MANUAL))

        // The server keys each record by DUID; a manual activation goes to the "submitV3" path
        // with type MANUAL.
        val record = server.devices.getValue(TokenUtil.getDuid())
        assertEquals("MANUAL", record["type"])
        assertEquals("submitV3", record["path"])
        assertTrue(AppSettings.registerSuccess)
        assertTrue(RegisterFileUtils.hasRegisterFile(context))
    }

    @Test
    fun refusedActivationStoresNothing() {
        // The refusal pair is the error code and message; the answer formats them as "error
        // <message> (error = <code>)".
        TestServer.use().refusal = 403 to "device blocked"

        assertEquals("error device blocked (error = 403)", TestServer.register(context, RegisterType.AUTOMATIC))
        assertFalse(AppSettings.registerSuccess)
        assertFalse(RegisterFileUtils.hasRegisterFile(context))
    }

    @Test
    fun withoutTheServerSettingRegistrationFailsWithAMessage() {
        TestServer.use()
        // TestServer.use sets the server setting, so clearing it afterwards leaves registration no
        // server to reach.
        AppSettings.activationServer = ""

        val answer = TestServer.register(context, RegisterType.AUTOMATIC)
        // The answer itself is the assertion message, so a failure shows what came back.
        assertTrue(answer, answer!!.startsWith("error "))
        assertFalse(AppSettings.registerSuccess)
    }
}
