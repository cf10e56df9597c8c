/*
 * Exception that pairs an integer error code with its message text.
 */
package com.coloros.activation.bean

class ApiException(val errorCode: Int, val msg: String) : Exception(msg)
