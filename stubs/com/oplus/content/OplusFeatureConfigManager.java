/*
 * Stand-in for the vendor platform class com.oplus.content.OplusFeatureConfigManager: tells
 * whether the device has a feature by asking Android's PackageManager.hasSystemFeature, where a
 * run declares the features a device has.
 */
package com.oplus.content;

import android.content.Context;

public class OplusFeatureConfigManager {
    private final Context mContext;

    private OplusFeatureConfigManager(Context context) {
        mContext = context;
    }

    /** A manager over the given context; nothing is cached, so a new run sees its own features. */
    public static OplusFeatureConfigManager getInstance(Context context) {
        return new OplusFeatureConfigManager(context);
    }

    public boolean hasFeature(String name) {
        return mContext.getPackageManager().hasSystemFeature(name);
    }
}
