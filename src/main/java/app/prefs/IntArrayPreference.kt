/*
 * Preference subclass holding an optional array of integer values.
 */
package app.prefs

class IntArrayPreference protected constructor() : Preference("", "") {
    var values: Array<Int>? = null
}
