package k9

/**
 * The type z8.a_2.b returns. Newer platform levels return a subclass of it.
 */
open class c_2
