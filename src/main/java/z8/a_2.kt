package z8

import k9.c_2

/**
 * Base for the platform-level classes. Subclasses override what their SDK level supports.
 */
open class a_2 {
    /**
     * Without platform support the exception is not attached, so the cause is left unchanged.
     */
    open fun a(cause: Throwable, exception: Throwable) {
    }

    /**
     * The base returns a plain c_2. Newer levels return a subclass.
     */
    open fun b(): c_2 = c_2()
}
