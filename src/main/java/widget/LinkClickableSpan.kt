package widget

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coloros.activation.R

/**
 * A tappable span drawn in the link colour without underline. Subclasses add the action in
 * onClick and call super, which clears the tap highlight.
 */
open class LinkClickableSpan(context: Context) : ClickableSpan() {
    private val linkColor = ContextCompat.getColor(context, R.color.span_click_text_blue)

    override fun onClick(widget: View) {
        (widget as? TextView)?.highlightColor = Color.TRANSPARENT
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = linkColor
    }
}
