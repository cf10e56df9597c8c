/*
 * Stand-in for the vendor platform class com.oplus.os.OplusBuild: the vendor OS version numbers.
 * They are read from Android's system properties, so a run gives them as a device has them.
 * The property names are this stand-in's own:
 *   ro.oplus.os.version       getOplusOSVERSION(), read on each call
 *   ro.oplus.sdk.version      VERSION.SDK_VERSION, read when VERSION is first used
 *   ro.oplus.sdk.subversion   VERSION.SDK_SUB_VERSION, read when VERSION is first used
 * Each is an int, 0 when unset or not a number.
 */
package com.oplus.os;

import android.os.SystemProperties;

public class OplusBuild {

    public static int getOplusOSVERSION() {
        return SystemProperties.getInt("ro.oplus.os.version", 0);
    }

    public static class VERSION {
        public static final int SDK_VERSION = SystemProperties.getInt("ro.oplus.sdk.version", 0);
        public static final int SDK_SUB_VERSION =
                SystemProperties.getInt("ro.oplus.sdk.subversion", 0);
    }
}
