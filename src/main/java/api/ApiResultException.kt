/*
 * A Throwable whose code and message are set after construction.
 */
package api

class ApiResultException : Throwable() {
    var code: Int = 0
    override var message: String? = null
}
