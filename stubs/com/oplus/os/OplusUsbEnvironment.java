/*
 * Stand-in for the vendor platform class com.oplus.os.OplusUsbEnvironment: where the device's
 * storages are and what state they are in, all taken from Android. The internal storage is
 * Environment's primary external storage; the external SD card is the first removable volume
 * that StorageManager lists, and any further removable volumes are OTG drives. States come from
 * Environment.getExternalStorageState. There is no separate multi-app or nested storage here:
 * the multi-app directory is the internal one and isNestMounted is false.
 */
package com.oplus.os;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OplusUsbEnvironment {
    private static final int NONE = -1;
    private static final int INTERNAL = 1;
    private static final int EXTERNAL = 2;
    private static final int OTG = 3;

    public static File getInternalSdDirectory(Context context) {
        return Environment.getExternalStorageDirectory();
    }

    public static String getInternalPath(Context context) {
        return getInternalSdDirectory(context).getPath();
    }

    public static String getInternalSdState(Context context) {
        return Environment.getExternalStorageState();
    }

    /** Null when no removable volume is listed. */
    public static File getExternalSdDirectory(Context context) {
        List<File> removable = removableDirectories(context);
        return removable.isEmpty() ? null : removable.get(0);
    }

    public static String getExternalPath(Context context) {
        File sd = getExternalSdDirectory(context);
        return sd == null ? null : sd.getPath();
    }

    /** MEDIA_REMOVED when there is no SD card. */
    public static String getExternalSdState(Context context) {
        File sd = getExternalSdDirectory(context);
        return sd == null ? Environment.MEDIA_REMOVED : Environment.getExternalStorageState(sd);
    }

    public static boolean isExternalSDRemoved(Context context) {
        return Environment.MEDIA_REMOVED.equals(getExternalSdState(context));
    }

    public static List<String> getOtgPath(Context context) {
        List<String> paths = new ArrayList<>();
        List<File> removable = removableDirectories(context);
        for (int i = 1; i < removable.size(); i++) {
            paths.add(removable.get(i).getPath());
        }
        return paths;
    }

    /** INTERNAL (1), EXTERNAL (2) or OTG (3) for the storage holding path, else NONE (-1). */
    public static int getPathType(Context context, String path) {
        if (path == null) {
            return NONE;
        }
        if (isUnder(path, getInternalSdDirectory(context))) {
            return INTERNAL;
        }
        List<File> removable = removableDirectories(context);
        for (int i = 0; i < removable.size(); i++) {
            if (isUnder(path, removable.get(i))) {
                return i == 0 ? EXTERNAL : OTG;
            }
        }
        return NONE;
    }

    public static boolean isVolumeMounted(Context context, String path) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(path)));
    }

    public static String getMultiappSdDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isNestMounted() {
        return false;
    }

    private static List<File> removableDirectories(Context context) {
        List<File> directories = new ArrayList<>();
        for (StorageVolume volume : context.getSystemService(StorageManager.class)
                .getStorageVolumes()) {
            if (volume.isRemovable() && volume.getDirectory() != null) {
                directories.add(volume.getDirectory());
            }
        }
        return directories;
    }

    private static boolean isUnder(String path, File directory) {
        String dir = directory.getPath();
        return path.equals(dir) || path.startsWith(dir + File.separator);
    }
}
