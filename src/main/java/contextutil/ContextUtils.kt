package contextutil

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

object ContextUtils {
    /**
     * The colour the context's theme gives the attribute, following a colour resource reference;
     * 0 (transparent) when the theme does not set it.
     */
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return 0
        }
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
