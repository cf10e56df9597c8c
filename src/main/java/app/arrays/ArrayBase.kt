package app.arrays

/**
 * Open base of the array helpers. It declares nothing, so subclasses only inherit the type.
 */
open class ArrayBase
