package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.coloros.activation.R

/**
 * An AlertDialog builder for a loading dialog: its content is the spinning
 * EffectiveAnimationView with id `progress`, which the caller plays and stops.
 */
class AlertDialogBuilder(context: Context, style: Int) : AlertDialog.Builder(context, style) {
    init {
        setView(R.layout.dialog_loading)
    }
}
