package tint

import android.graphics.drawable.Drawable

object TintUtils {
    /** Tints a mutated copy of the drawable, so other users of the same resource keep its colour. */
    @JvmStatic
    fun tintDrawable(drawable: Drawable, color: Int): Drawable {
        val tinted = drawable.mutate()
        tinted.setTint(color)
        return tinted
    }
}
