/*
 * Preference subclass carrying mutable lists of integer values and of names.
 */
package app.prefs

class PreferenceWithLists(title: CharSequence = "", summary: CharSequence = "") : Preference(title, summary) {
    val values = mutableListOf<Int>()
    val names = mutableListOf<String>()
}
