/*
 * Stand-in for the vendor platform wrapper com.oplus.wrapper.os.SystemProperties. It hands on to
 * Android's own android.os.SystemProperties.
 */
package com.oplus.wrapper.os

object SystemProperties {
    @JvmStatic
    fun get(key: String, def: String): String = android.os.SystemProperties.get(key, def)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = android.os.SystemProperties.getBoolean(key, def)
}
