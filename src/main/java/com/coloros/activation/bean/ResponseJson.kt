/*
 * Generic response wrapper with Gson-exposed payload, code and message, where isOk accepts only
 * code 200.
 */
package com.coloros.activation.bean

import com.google.gson.annotations.Expose

open class ResponseJson<T> {
    @Expose
    var data: T? = null
    @Expose
    var code = -1
    @Expose
    var msg : String = ""

    fun isOk(): Boolean {
        return code == 200
    }
}
