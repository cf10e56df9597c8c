/*
 * Turns one string into spannable text in which given substrings become links. Each link runs the
 * click action at the same list position as its text.
 */
package app.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import widget.LinkClickableSpan

object ClickableTextBuilder {
    fun interface ClickAction {
        fun perform()
    }

    @JvmStatic
    fun buildClickableText(
        context: Context,
        fullText: String,
        linkedTexts: List<String>?,
        clickActions: List<ClickAction?>?
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(fullText)
        if (linkedTexts != null) {
            // Only the first occurrence of each linked text is marked, because indexOf searches
            // from the start.
            linkedTexts.forEachIndexed { index, linkedText ->
                val start = fullText.indexOf(linkedText)
                // A linked text that the full text does not hold gets no link.
                if (start < 0) return@forEachIndexed
                val end = start + linkedText.length
                val clickableSpan = object : LinkClickableSpan(context) {
                    override fun onClick(widget: View) {
                        super.onClick(widget)
                        // The action is looked up by the linked text's index, so a non-null
                        // clickActions must have an entry at every index that is clicked. A null
                        // entry or a null list just skips the action.
                        clickActions?.get(index)?.perform()
                    }
                }
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the link outside
                // the span.
                spannable.setSpan(clickableSpan, start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }
}
