/*
 * Static API-level checks. Every check up to Q returns true without reading the device, and only
 * greaterOrEqualsToR compares Build.VERSION.SDK_INT, so it alone decides which branch the widget
 * wrappers take.
 */
package com.heytap.addon.utils;

import android.os.Build;

public final class VersionUtils {

    private VersionUtils() {
    }

    public static boolean greaterOrEqualsToL() {
        return true;
    }

    public static boolean greaterOrEqualsToL_MR1() {
        return true;
    }

    public static boolean greaterOrEqualsToM() {
        return true;
    }

    public static boolean greaterOrEqualsToN() {
        return true;
    }

    public static boolean greaterOrEqualsToN_MR1() {
        return true;
    }

    public static boolean greaterOrEqualsToO() {
        return true;
    }

    public static boolean greaterOrEqualsToO_MR1() {
        return true;
    }

    public static boolean greaterOrEqualsToP() {
        return true;
    }

    public static boolean greaterOrEqualsToQ() {
        return true;
    }

    public static boolean greaterOrEqualsToR() {
        // True on API 30 (R) and later; a Q device (29) gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
