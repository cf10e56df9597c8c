package d9

/**
 * Base of d_2. It declares nothing, so subclasses only inherit the type.
 */
open class c_2
