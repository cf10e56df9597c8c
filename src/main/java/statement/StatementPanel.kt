package statement

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.coloros.activation.R
import com.coui.appcompat.button.COUIButton
import com.coui.appcompat.panel.COUIBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The first-launch statement panel: logo, app name, title, the statement text (its links can be
 * tapped), an agree button and an exit button. The exit button closes the panel before telling
 * the listener; the agree button only tells the listener.
 */
class StatementPanel(context: Context) : COUIBottomSheetDialog(context) {
    interface OnButtonClickListener {
        fun onBottomButtonClick()
        fun onExitButtonClick()
    }

    private val root = LayoutInflater.from(getContext()).inflate(R.layout.panel_statement, null)
    private val logo: ImageView = root.findViewById(R.id.panel_logo)
    private val appName: TextView = root.findViewById(R.id.panel_app_name)
    private val title: TextView = root.findViewById(R.id.panel_title)
    private val statement: TextView = root.findViewById(R.id.panel_statement)
    private val agreeButton: COUIButton = root.findViewById(R.id.panel_agree)
    private val exitButton: TextView = root.findViewById(R.id.panel_exit)
    private var listener: OnButtonClickListener? = null

    init {
        setContentView(root)
        statement.movementMethod = LinkMovementMethod.getInstance()
        agreeButton.setOnClickListener { listener?.onBottomButtonClick() }
        exitButton.setOnClickListener {
            dismiss()
            listener?.onExitButtonClick()
        }
    }

    override fun onStart() {
        super.onStart()
        // Open fully, so the buttons are on screen without dragging.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setLogoDrawable(drawable: Drawable?) = logo.setImageDrawable(drawable)

    fun setAppName(name: CharSequence?) {
        appName.text = name
    }

    fun setTitleText(resId: Int) = title.setText(resId)

    fun setStatement(text: CharSequence?) {
        statement.text = text
    }

    fun setBottomButtonText(text: CharSequence?) {
        agreeButton.text = text
    }

    fun setExitButtonText(text: CharSequence?) {
        exitButton.text = text
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }
}
