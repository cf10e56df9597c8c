/*
 * Runs HttpApi.submitScene against the in-process TestServer and turns each call's callback into
 * one string through submit, which blocks until the answer arrives. The tests cover a success over
 * the V2 path and over the V3 path, a refusal that keeps the server's code, an HTTP error status,
 * and a stopped server. The V2 and V3 cases are told apart by the path the server recorded for the
 * device's duid. AppSettings.activationServer keeps its value across tests, so tearDown clears it
 * after each one.
 */
package api

import app.cipher.EquipmentCertifier
import app.utils.TokenUtil
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.AppSettings
import server.TestServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HttpApiTest {
    /**
     * Robolectric's application, passed as the context to every submitScene call.
     */
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Settings outlive a test here; later tests start with no server.
        AppSettings.activationServer = ""
    }

    /**
     * Builds the JSON scene. duid defaults to this device's duid and certificate to empty; a test
     * overrides one of them, e.g. scene(duid = "other") sends a duid the server turns down with
     * 401.
     */
    private fun scene(duid: String = TokenUtil.getDuid(), certificate: String = "") = Gson().toJson(
        mapOf("guid" to TokenUtil.getGuid(), "duid" to duid, "type" to "MANUAL", "model" to "m", "certificate" to certificate)
    )

    /** submitScene's answer: "success <data>" or "error <msg>". */
    private fun submit(sceneText: String, useV3: Boolean): String {
        // Counted down once by whichever callback fires, so await returns as soon as submitScene
        // answers.
        val done = CountDownLatch(1)
        // Written on the callback's thread and read after await; countDown before await's return
        // makes the write visible here.
        var answer = ""
        HttpApi.submitScene(context, sceneText, useV3, object : ResultCallback<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                answer = "success $data"
                done.countDown()
            }

            override fun onError(msg: String) {
                answer = "error $msg"
                done.countDown()
            }
        })
        // Fails the test instead of hanging when neither callback fires within 60 seconds.
        assertTrue(done.await(60, TimeUnit.SECONDS))
        return answer
    }

    @Test
    fun submitsOverV2AndV3() {
        val server = TestServer.use()
        val duid = TokenUtil.getDuid()

        // With useV3 false, the server records "submitV2" for this duid.
        assertEquals("success true", submit(scene(), false))
        assertEquals("submitV2", server.devices.getValue(duid)["path"])
        // The V3 call carries a certificate made for this duid, and the same device entry then
        // shows "submitV3".
        val certificate = EquipmentCertifier.createCertificate("challenge", duid)
        assertEquals("success true", submit(scene(certificate = certificate), true))
        assertEquals("submitV3", server.devices.getValue(duid)["path"])
    }

    @Test
    fun refusalKeepsTheServerCode() {
        TestServer.use()

        // The failure message ends with the server's status in the form "(error = 401)".
        assertEquals("error deviceId does not match the duid (error = 401)", submit(scene(duid = "other"), false))
    }

    @Test
    fun httpErrorStatusIsARequestError() {
        val server = TestServer.use()
        // A key version the server does not know: it cannot read the request and answers 400.
        AppSettings.activationServer = "${server.url}|${server.publicKey}|${server.keyVersion + 1}"

        // For an HTTP error status, the message is "request error" and not a text from the server.
        assertEquals("error request error", submit(scene(), false))
    }

    @Test
    fun stoppedServerEndsInAnError() {
        val server = TestServer.use()
        // resume runs in finally, so the server is back up even when the assertion fails.
        server.stop()
        try {
            // Only the "error " prefix is checked, because the message for a failed connection is
            // not fixed here.
            assertTrue(submit(scene(), false).startsWith("error "))
        } finally {
            server.resume()
        }
    }
}
