/*
 * Each invoke builds a new orientation listener, bound to the given animation view and built with
 * the application context, and wraps it in a WeakReference.
 */
package orientation

import android.content.Context
import com.coui.appcompat.scanview.RotateLottieAnimationView
import functions.Function0
import java.lang.ref.WeakReference

class ListenerProvider(private val view: RotateLottieAnimationView) :
    Function0<WeakReference<OrientationTracker>> {

    override fun invoke(): WeakReference<OrientationTracker> {
        return WeakReference(RotateOrientationListener(
            view,
            view.context.applicationContext
        ))
    }

    class RotateOrientationListener(
        private val view: RotateLottieAnimationView,
        context: Context
    ) : OrientationTracker(context) {

        override fun onRotationChanged(orientation: Int) {
            // Receives only snapped angles, each one different from the last reported angle.
            view.setOrientation(orientation)
        }
    }
}
