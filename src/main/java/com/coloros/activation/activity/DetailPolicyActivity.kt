/*
 * Shows the activation usage text with the embedded privacy-policy name made into a link that
 * opens the statement screen. onCreate lets the base class inflate the layout first and only then
 * builds the text, because the view lookup needs the layout.
 */
package com.coloros.activation.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import res.ColorRes
import res.IdRes
import res.LayoutRes
import res.StringRes
import app.utils.ClickDebouncer
import app.utils.StatementJumper

class DetailPolicyActivity : BaseActivity() {
    private lateinit var mUseContent: TextView
    @SuppressLint("ScreencaptureDetector")
    override fun getLayoutId(): Int {
        return LayoutRes.activity_detail_policy
    }
    
    fun setupPolicyText() {
        mUseContent = findViewById(IdRes.use_content)
        val privacyPolicy = getString(StringRes.privacy_policy)
        // The policy name is substituted into the template, and its first occurrence marks the
        // link range; for example, a 14-character name found at index 20 spans 20 to 34.
        val content = getString(StringRes.activation_use_content, privacyPolicy)
        val startIndex = content.indexOf(privacyPolicy)
        val endIndex = startIndex + privacyPolicy.length
        val spannableString = SpannableString(content)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Clears the tap highlight and ignores repeated clicks on the same view id before
                // navigating.
                mUseContent.highlightColor = getColor(android.R.color.transparent)
                if (!ClickDebouncer.isDuplicateClick(view.id)) {
                    StatementJumper.jumpToStatement(this@DetailPolicyActivity)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
                // The link is drawn without an underline, in the link colour.
                ds.isUnderlineText = false
                ds.color = getColor(ColorRes.span_click_text_blue)
            }
        }
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without this movement method, the span receives no clicks.
        mUseContent.movementMethod = LinkMovementMethod.getInstance()
        mUseContent.text = spannableString
    }
    
    @SuppressLint("ScreencaptureDetector")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Setup policy text with clickable links
        setupPolicyText()
    }

    companion object
}
