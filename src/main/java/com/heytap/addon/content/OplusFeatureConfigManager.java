package com.heytap.addon.content;

import android.content.Context;

import com.heytap.addon.utils.VersionUtils;

/**
 * Wraps the platform feature manager. Both branches hand on to the same platform class, which has
 * no older counterpart here.
 */
public class OplusFeatureConfigManager {
    private com.oplus.content.OplusFeatureConfigManager mOplusFeatureConfigManager;

    private OplusFeatureConfigManager(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mOplusFeatureConfigManager = com.oplus.content.OplusFeatureConfigManager
                    .getInstance(context);
        } else {
            mOplusFeatureConfigManager = com.oplus.content.OplusFeatureConfigManager
                    .getInstance(context);
        }
    }

    /**
     * Each call wraps the platform manager for the given context; nothing is cached here.
     */
    public static OplusFeatureConfigManager getInstance(Context context) {
        return new OplusFeatureConfigManager(context);
    }

    public boolean hasFeature(String name) {
        return mOplusFeatureConfigManager.hasFeature(name);
    }
}
