/*
 * Stand-in for the vendor's compat SDK system properties (propcompat.SystemPropertiesCompat). It
 * hands on to Android's own android.os.SystemProperties, so a run gives the device its region or
 * channel with SystemProperties.set, as a real device has them.
 */
package propcompat

import android.os.SystemProperties
import compatexception.CompatException

object SystemPropertiesCompat {
    @JvmStatic
    @Throws(CompatException::class)
    fun get(name: String, def: String): String = call { SystemProperties.get(name, def) }

    @JvmStatic
    @Throws(CompatException::class)
    fun getBoolean(name: String, def: Boolean): Boolean = call { SystemProperties.getBoolean(name, def) }

    private fun <T> call(read: () -> T): T = try {
        read()
    } catch (e: RuntimeException) {
        throw CompatException(e.message, e)
    }
}
