package com.heytap.addon.os;

import com.heytap.addon.utils.VersionUtils;

/**
 * Static facade over the platform build information.
 */
public class OplusBuild {

    private OplusBuild() {
    }

    /**
     * Both branches ask the same platform class, which has no older counterpart here, so the
     * value is the same on every version.
     */
    public static int getOplusOSVERSION() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return com.oplus.os.OplusBuild.getOplusOSVERSION();
        } else {
            return com.oplus.os.OplusBuild.getOplusOSVERSION();
        }
    }
}
