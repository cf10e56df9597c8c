/*
 * Application startup: base setup first, then a token reset, statistics setup, and forced
 * initialization of the tracker object.
 */
package com.coloros.activation

import tracker.ActivationTracker
import app.utils.StatisticsUtils
import app.utils.TokenUtil

class ActivationApplication : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        TokenUtil.reset()

        StatisticsUtils.initStatistics(applicationContext)
        // Referenced so that the object gets initialized
        ActivationTracker
    }
}
