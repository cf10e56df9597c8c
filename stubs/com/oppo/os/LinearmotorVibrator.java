/*
 * Stand-in for the vendor platform class com.oppo.os.LinearmotorVibrator, the pre-R twin of
 * com.oplus.os.LinearmotorVibrator, the "linearmotor" vibrator service, whose hand-on to Android's
 * Vibrator it takes over.
 */
package com.oppo.os;

import android.content.Context;

public class LinearmotorVibrator extends com.oplus.os.LinearmotorVibrator {
    public LinearmotorVibrator(Context context) {
        super(context);
    }
}
