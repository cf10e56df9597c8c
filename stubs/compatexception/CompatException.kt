/*
 * Stand-in for the vendor's compat SDK exception (compatexception.CompatException), thrown when a
 * compat call cannot reach the platform.
 */
package compatexception

class CompatException(message: String?, cause: Throwable? = null) : Exception(message, cause)
