/*
 * Drives MainActivity through Robolectric. It covers the first-launch StatementPanel (agree, exit,
 * cancel and its link), the policy row, and the register button. The register button is tested
 * offline, against TestServer, with a refusal, with a "not registered" answer, and with the
 * activity destroyed before the answer. It also covers the activated card, dark mode colours and
 * the tips popup. Registration finishes on other threads, so tests poll with await and idle the
 * main looper on each round so that posted UI updates run.
 */
package com.coloros.activation.activity

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.utils.ClickDebouncer
import app.utils.ClickableTextBuilder
import com.coloros.activation.R
import com.coloros.activation.await
import com.oplus.anim.EffectiveAnimationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import prefs.AppSettings
import server.TestServer
import statement.StatementPanel
import statistics.StatisticsTracker
import tooltips.TipsPopup

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Used for strings and for reading the activities the app started.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun freshState() {
        // Objects outlive a test within this class: the debouncer (an unused id makes the next
        // real tap count) and AppSettings, which keeps the first test's preferences.
        ClickDebouncer.checkDuplicateClick(-2, 0)
        // Each test starts from the inactive state unless it sets this flag itself.
        AppSettings.registerSuccess = false
    }

    /** Starts the screen as Android does; [focus] then gives its window focus. */
    private fun launch(showPanel: Boolean = false, focus: Boolean = false): MainActivity {
        // Set before setup, because the screen decides at start whether to show the panel.
        AppSettings.isShowStatementPanel = showPanel
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Tests that expect the tips popup pass focus = true.
        if (focus) controller.windowFocusChanged(true)
        return controller.get()
    }

    /**
     * Throws ClassCastException if the latest dialog is something other than the panel.
     */
    private fun panel() = ShadowDialog.getLatestDialog() as StatementPanel

    /**
     * Runs the tasks posted to the main looper, such as results handed back from background work.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    @Test
    fun firstLaunch_agreeHidesPanelAndMaskForGood() {
        val activity = launch(showPanel = true)
        val panel = panel()
        assertTrue(panel.isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.panel_mask).visibility)

        panel.findViewById<View>(R.id.panel_agree)!!.performClick()
        idle()

        assertFalse(panel.isShowing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.panel_mask).visibility)
        // The flag is now stored as false, so the second start below skips the panel.
        assertFalse(AppSettings.isShowStatementPanel)
        // Clears the recorded dialogs, so a null latest dialog proves the second start showed no
        // panel.
        ShadowDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun disagree_closesTheApp() {
        val activity = launch(showPanel = true)
        // The exit button finishes the activity at once, and the flag stays true, so the panel
        // comes back at the next launch.
        panel().findViewById<View>(R.id.panel_exit)!!.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(AppSettings.isShowStatementPanel)
    }

    @Test
    fun cancellingThePanel_closesTheApp() {
        val activity = launch(showPanel = true)
        // Cancelling, as a back press does, also finishes the activity once the looper has run.
        panel().cancel()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun panelLink_opensStatementPage() {
        launch(showPanel = true)
        val text = panel().findViewById<TextView>(R.id.panel_statement)!!
        val spanned = text.text as Spanned
        val span = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single()
        val policy = app.getString(R.string.privacy_policy)
        assertEquals(spanned.indexOf(policy), spanned.getSpanStart(span))

        span.onClick(text)

        val intent = shadowOf(app).nextStartedActivity
        // Only the end of the action is checked.
        assertTrue(intent.action!!.endsWith("bootreg.activity.statementpage"))
        assertEquals(2, intent.getIntExtra("statement_intent_flag", 0))
    }

    @Test
    fun linkTextMissingFromTheText_isLeftUnlinked() {
        // When the link text does not occur in the text, no span is added and no error is raised.
        val text = ClickableTextBuilder.buildClickableText(app, "See the terms.", listOf("Privacy Policy"), null)
        assertEquals(0, text.getSpans(0, text.length, ClickableSpan::class.java).size)
    }

    @Test
    fun arrowRow_opensPolicyScreen() {
        val activity = launch()
        activity.findViewById<View>(R.id.detail_policy).performClick()
        assertEquals(
            DetailPolicyActivity::class.java.name,
            shadowOf(app).nextStartedActivity.component!!.className
        )
    }

    @Test
    fun noNetwork_registerShowsNetworkToast() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the tap shows the network toast and opens no progress dialog.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = launch()

        activity.findViewById<View>(R.id.btn_register).performClick()

        assertEquals(app.getString(R.string.register_failed_network), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun online_registerActivatesAgainstTheServer() {
        TestServer.use()
        val activity = launch()
        val button = activity.findViewById<View>(R.id.btn_register)

        button.performClick()

        // The progress dialog appears as soon as the button is tapped, and the button stays
        // disabled until the answer comes.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<EffectiveAnimationView>(R.id.progress))
        assertFalse(button.isEnabled)
        val state = activity.findViewById<TextView>(R.id.activation_state)
        // Each poll idles the looper, so the result posted from the worker thread can update the
        // state text.
        await { idle(); state.text == app.getString(R.string.state_activation) }
        assertFalse(dialog.isShowing)
        assertTrue(button.isEnabled)
        assertTrue(AppSettings.registerSuccess)
    }

    @Test
    fun serverAnswersNotRegistered_keepsInactiveAndReportsNoSuccess() {
        // The server answers but does not mark the device as registered.
        TestServer.use().registers = false
        StatisticsTracker.events.clear()
        val activity = launch()
        activity.findViewById<View>(R.id.btn_register).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        await { idle(); !dialog.isShowing }
        // Gives any late statistic time to arrive before checking that none reports result "1".
        Thread.sleep(300)
        assertEquals(app.getString(R.string.state_unactivation), activity.findViewById<TextView>(R.id.activation_state).text)
        assertTrue(StatisticsTracker.events.none { it.values["result"] == "1" })
    }

    @Test
    fun closedWhileRegistering_theAnswerLeavesTheScreenAlone() {
        TestServer.use()
        AppSettings.isShowStatementPanel = false
        // The controller is kept so that the activity can be destroyed while the request is
        // running.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.btn_register).performClick()
        controller.destroy()
        // The answer still reaches AppSettings; the sleep and idle then let any posted UI update
        // run, and the state text must stay inactive.
        await { AppSettings.registerSuccess }
        Thread.sleep(300)
        idle()
        assertEquals(
            app.getString(R.string.state_unactivation),
            controller.get().findViewById<TextView>(R.id.activation_state).text
        )
    }

    @Test
    fun refusedRegistration_showsServerToast() {
        // A refusal with code 403; the app shows its own register_failed_server toast.
        TestServer.use().refusal = 403 to "device blocked"
        launch().findViewById<View>(R.id.btn_register).performClick()
        await { idle(); ShadowToast.getTextOfLatestToast() == app.getString(R.string.register_failed_server) }
        assertFalse(AppSettings.registerSuccess)
    }

    @Test
    fun activated_showsActiveCardAndButtonCloses() {
        // Set before launch, so the screen starts in the activated state.
        AppSettings.registerSuccess = true
        val activity = launch(focus = true)
        assertEquals(
            app.getString(R.string.state_activation),
            activity.findViewById<TextView>(R.id.activation_state).text.toString()
        )
        assertEquals(
            R.drawable.ic_card_bg_active,
            shadowOf(activity.findViewById<View>(R.id.card_root).background).createdFromResId
        )
        // No tips popup is shown when already activated, even after focus.
        assertNull(shadowOf(app).latestPopupWindow)

        // In the activated state, the button closes the screen instead of registering.
        activity.findViewById<View>(R.id.btn_register).performClick()

        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "night")
    fun darkMode_inactiveCardIsDarkWithLightText() {
        val activity = launch()
        // With the night qualifier, the inactive card's background is a plain ColorDrawable, and
        // the cast fails otherwise.
        val card = activity.findViewById<View>(R.id.card_root).background as ColorDrawable
        assertEquals(activity.getColor(R.color.cardview_dark_background), card.color)
        assertEquals(Color.WHITE, activity.findViewById<TextView>(R.id.activation_state).currentTextColor)
    }

    @Test
    fun notActivated_tipsShowAtFirstFocus_andRegisterTapHidesThem() {
        val activity = launch(focus = true)
        // The latest popup window is the tips popup shown at first focus.
        val tips = shadowOf(app).latestPopupWindow as TipsPopup
        assertTrue(tips.isShowing)
        assertEquals(
            app.getString(R.string.activation_tips_content),
            (tips.contentView as TextView).text.toString()
        )
        // Removing the network makes the tap below stop at the network toast, so the tap alone has
        // to hide the tips.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        activity.findViewById<View>(R.id.btn_register).performClick()

        assertFalse(tips.isShowing)
    }
}
