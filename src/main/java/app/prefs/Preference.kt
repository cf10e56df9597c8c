/*
 * Base preference data: title, summary, display settings, keys and dependency names.
 */
package app.prefs

open class Preference(var title: CharSequence, var summary: CharSequence) {
    var order = 0
    var iconRes = 0
    var widgetLayoutRes = 0
    val keys = mutableListOf<String>()
    val dependencies = mutableListOf<String>()
}
