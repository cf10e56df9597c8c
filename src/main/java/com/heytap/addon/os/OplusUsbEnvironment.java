/*
 * Exposes storage-path and mount queries through static methods that each forward to a vendor
 * class chosen per call by VersionUtils.greaterOrEqualsToR(): com.oplus.os.OplusUsbEnvironment on
 * R and later, com.oppo.os.OppoUsbEnvironment before. Arguments and results pass through
 * unchanged, so nulls, empty lists and errors are whatever the vendor class produces. The class
 * holds no state beyond the constants set once in the static block.
 */
package com.heytap.addon.os;

import android.content.Context;
import android.os.Environment;

import com.heytap.addon.utils.VersionUtils;

import java.io.File;
import java.util.List;

public class OplusUsbEnvironment {
    public static int NONE;
    public static int INTERNAL;
    public static int EXTERNAL;
    public static int OTG;

    public static String MEDIA_MOUNTED;

    static {
        // Both branches assign identical values, so the path-type codes and MEDIA_MOUNTED do not
        // depend on the version; MEDIA_MOUNTED is the standard Environment state string.
        if (VersionUtils.greaterOrEqualsToR()) {
            NONE = -1;
            INTERNAL = 1;
            EXTERNAL = 2;
            OTG = 3;
            MEDIA_MOUNTED = Environment.MEDIA_MOUNTED;
        } else {
            NONE = -1;
            INTERNAL = 1;
            EXTERNAL = 2;
            OTG = 3;
            MEDIA_MOUNTED = Environment.MEDIA_MOUNTED;
        }
    }

    /**
     * The Context goes to the vendor class on both branches; this wrapper itself never reads it.
     */
    public static String getExternalPath(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.getExternalPath(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getExternalPath(context);
        }
    }

    public static File getExternalSdDirectory(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment
                    .getExternalSdDirectory(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getExternalSdDirectory(context);
        }
    }

    /**
     * Reports the vendor class's state string, which callers may compare with MEDIA_MOUNTED.
     */
    public static String getExternalSdState(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.getExternalSdState(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getExternalSdState(context);
        }
    }

    /**
     * Unlike the other methods, its R branch uses the standard Environment call rather than the
     * vendor class.
     */
    public static File getExternalStorageDirectory() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return Environment.getExternalStorageDirectory();
        } else {
            return com.oppo.os.OppoUsbEnvironment.getExternalStorageDirectory();
        }
    }

    public static String getInternalPath(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.getInternalPath(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getInternalPath(context);
        }
    }

    public static File getInternalSdDirectory(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment
                    .getInternalSdDirectory(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getInternalSdDirectory(context);
        }
    }

    public static String getInternalSdState(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.getInternalSdState(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getInternalSdState(context);
        }
    }

    /**
     * Returns a String, not a File, unlike the other directory getters.
     */
    public static String getMultiappSdDirectory() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.getMultiappSdDirectory();
        } else {
            return com.oppo.os.OppoUsbEnvironment.getMultiappSdDirectory();
        }
    }

    /**
     * The list is returned as the vendor class gives it, with no copy made here.
     */
    public static List<String> getOtgPath(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.getOtgPath(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getOtgPath(context);
        }
    }

    /**
     * path is passed through unchanged, with no normalisation here.
     */
    public static int getPathType(Context context, String path) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.getPathType(context, path);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getPathType(context, path);
        }
    }

    public static boolean isExternalSDRemoved(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.isExternalSDRemoved(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.isExternalSDRemoved(context);
        }
    }

    /**
     * Takes no arguments on either branch, so its answer depends only on the vendor class.
     */
    public static boolean isNestMounted() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.isNestMounted();
        } else {
            return com.oppo.os.OppoUsbEnvironment.isNestMounted();
        }
    }

    /**
     * Like getPathType, forwards both the Context and path untouched.
     */
    public static boolean isVolumeMounted(Context context, String path) {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusUsbEnvironment.isVolumeMounted(context, path);
        } else {
            return com.oppo.os.OppoUsbEnvironment.isVolumeMounted(context, path);
        }
    }


}
