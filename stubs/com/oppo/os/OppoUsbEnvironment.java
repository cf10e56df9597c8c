/*
 * Stand-in for the vendor platform class com.oppo.os.OppoUsbEnvironment, the pre-R twin of
 * com.oplus.os.OplusUsbEnvironment, to which it hands every call on; its own
 * getExternalStorageDirectory is Environment's.
 */
package com.oppo.os;

import android.content.Context;
import android.os.Environment;

import com.oplus.os.OplusUsbEnvironment;

import java.io.File;
import java.util.List;

public class OppoUsbEnvironment {

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static File getInternalSdDirectory(Context context) {
        return OplusUsbEnvironment.getInternalSdDirectory(context);
    }

    public static String getInternalPath(Context context) {
        return OplusUsbEnvironment.getInternalPath(context);
    }

    public static String getInternalSdState(Context context) {
        return OplusUsbEnvironment.getInternalSdState(context);
    }

    public static File getExternalSdDirectory(Context context) {
        return OplusUsbEnvironment.getExternalSdDirectory(context);
    }

    public static String getExternalPath(Context context) {
        return OplusUsbEnvironment.getExternalPath(context);
    }

    public static String getExternalSdState(Context context) {
        return OplusUsbEnvironment.getExternalSdState(context);
    }

    public static boolean isExternalSDRemoved(Context context) {
        return OplusUsbEnvironment.isExternalSDRemoved(context);
    }

    public static List<String> getOtgPath(Context context) {
        return OplusUsbEnvironment.getOtgPath(context);
    }

    public static int getPathType(Context context, String path) {
        return OplusUsbEnvironment.getPathType(context, path);
    }

    public static boolean isVolumeMounted(Context context, String path) {
        return OplusUsbEnvironment.isVolumeMounted(context, path);
    }

    public static String getMultiappSdDirectory() {
        return OplusUsbEnvironment.getMultiappSdDirectory();
    }

    public static boolean isNestMounted() {
        return OplusUsbEnvironment.isNestMounted();
    }
}
