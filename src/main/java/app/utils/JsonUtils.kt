/*
 * Serializes a map to JSON.
 */
package app.utils

import com.google.gson.GsonBuilder

object JsonUtils {
    fun toJsonString(params: HashMap<String, Any>): String {
        // A new Gson is built on each call. HTML escaping is disabled, so characters such as < > &
        // = are written as they are.
        return GsonBuilder().disableHtmlEscaping().create().toJson(params)
    }
}
