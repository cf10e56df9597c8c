package com.heytap.addon.telephony;

import com.heytap.addon.utils.VersionUtils;

/**
 * SIM slot indexes, as taken by calls such as TelephonyManager.getSimState(slot).
 */
public class OplusTelephonyConstant {
    public static int GEMINI_SIM_1;

    public static int GEMINI_SIM_2;

    static {
        // Both branches assign identical values: the first slot is 0, the second is 1.
        if (VersionUtils.greaterOrEqualsToR()) {
            GEMINI_SIM_1 = 0;
            GEMINI_SIM_2 = 1;
        } else {
            GEMINI_SIM_1 = 0;
            GEMINI_SIM_2 = 1;
        }
    }
}
