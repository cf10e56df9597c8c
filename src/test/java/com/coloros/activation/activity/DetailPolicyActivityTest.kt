/*
 * Opens DetailPolicyActivity and checks that use_content holds exactly one clickable span, placed
 * over the privacy_policy string. Two taps in quick succession must start the statement page only
 * once, with statement_intent_flag set to 2.
 */
package com.coloros.activation.activity

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.coloros.activation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailPolicyActivityTest {
    @Test
    fun policyLink_opensStatementPageOnce_forRapidTaps() {
        val app: Application = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(DetailPolicyActivity::class.java).setup().get()
        val content = activity.findViewById<TextView>(R.id.use_content)
        val text = content.text as Spanned
        // single() fails if the text has no clickable span or more than one.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        val policy = app.getString(R.string.privacy_policy)
        // The span must start and end exactly where the first occurrence of the policy text does.
        assertEquals(text.indexOf(policy), text.getSpanStart(span))
        assertEquals(text.indexOf(policy) + policy.length, text.getSpanEnd(span))

        // Two taps with no pause between them; the second one must not start anything.
        span.onClick(content)
        span.onClick(content)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(2, intent.getIntExtra("statement_intent_flag", 0))
        // No second start was recorded, so the repeated tap was ignored.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
