package tooltips

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.coloros.activation.R

/** A small tip bubble with one line of text, shown next to an anchor view. */
class TipsPopup(context: Context) : PopupWindow(context) {
    private val content: TextView =
        LayoutInflater.from(context).inflate(R.layout.tips_popup, null) as TextView

    init {
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** When false, touches outside pass through and the popup stays until dismiss(). */
    fun setDismissOnTouchOutside(dismiss: Boolean) {
        isOutsideTouchable = dismiss
        isFocusable = dismiss
    }

    fun setContent(text: CharSequence?) {
        content.text = text
    }

    /**
     * Shows the tip centred on the anchor: above it for [DIRECTION_ABOVE], below it otherwise.
     * The anchor must be attached to a window.
     */
    fun showWithDirection(anchor: View, direction: Int) {
        val spec = View.MeasureSpec.makeMeasureSpec(anchor.rootView.width, View.MeasureSpec.AT_MOST)
        content.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val gap = anchor.resources.getDimensionPixelSize(R.dimen.tips_gap)
        val x = (anchor.width - content.measuredWidth) / 2
        val y = if (direction == DIRECTION_ABOVE) -(anchor.height + content.measuredHeight + gap) else gap
        showAsDropDown(anchor, x, y)
    }

    companion object {
        const val DIRECTION_ABOVE = 4
    }
}
