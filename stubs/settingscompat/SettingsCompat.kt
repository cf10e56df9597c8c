/*
 * Stand-in for the vendor's compat SDK settings access (settingscompat.SettingsCompat). It hands
 * on to Android's Settings.System table, where 1 means true.
 */
package settingscompat

import android.content.ContentResolver
import android.provider.Settings

object SettingsCompat {
    @JvmStatic
    fun getBoolean(resolver: ContentResolver, name: String): Boolean =
        Settings.System.getInt(resolver, name, 0) == 1
}
