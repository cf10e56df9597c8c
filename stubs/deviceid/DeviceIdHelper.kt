/*
 * Stand-in for the vendor's device id SDK (deviceid.DeviceIdHelper). The ids are made on first
 * use and kept in the app's own preferences, so they stay the same for one install and differ
 * between installs: GUID a random UUID, DUID 32 random bytes in hex.
 */
package deviceid

import android.content.Context
import java.security.SecureRandom
import java.util.UUID

object DeviceIdHelper {
    private const val PREFS_NAME = "device_id_helper"
    private val loaded = HashMap<String, String>()

    @JvmStatic
    fun isSupported(): Boolean = true

    @JvmStatic
    fun getGUID(context: Context): String = read(context, "guid") { UUID.randomUUID().toString() }

    @JvmStatic
    fun getDUID(context: Context): String = read(context, "duid") {
        ByteArray(32).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
    }

    /**
     * Forgets the ids read so far, so the next call reads them from the install again.
     */
    @JvmStatic
    @Synchronized
    fun reset(context: Context) {
        loaded.clear()
    }

    @Synchronized
    private fun read(context: Context, name: String, create: () -> String): String {
        loaded[name]?.let { return it }
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val id = prefs.getString(name, null) ?: create().also { prefs.edit().putString(name, it).commit() }
        loaded[name] = id
        return id
    }
}
