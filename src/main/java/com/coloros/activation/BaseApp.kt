/*
 * Publishes the running Application as a global instance in onCreate; reading it before that
 * throws IllegalStateException.
 */
package com.coloros.activation

import android.app.Application
import kotlin.properties.Delegates

open class BaseApp : Application() {
    companion object {
        var INSTANCE: Application by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
    }
}
