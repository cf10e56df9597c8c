package tracker

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.coloros.activation.BaseApp
import com.coloros.activation.receiver.BootReceiver

/**
 * Set up on its first reference, from ActivationApplication.onCreate.
 */
object ActivationTracker {
    init {
        // From Android 8 on, a receiver declared in the manifest no longer gets
        // ACTION_POWER_CONNECTED, so BootReceiver is registered for it while the process lives.
        BaseApp.INSTANCE.registerReceiver(
            BootReceiver(),
            IntentFilter(Intent.ACTION_POWER_CONNECTED),
            Context.RECEIVER_EXPORTED
        )
    }
}
