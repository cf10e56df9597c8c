/*
 * Forwards linear-motor vibration calls to whichever vendor vibrator service matches the running
 * version, looked up once in the constructor. Effects are passed through by reading the matching
 * field of WaveformEffect, and every call becomes a no-op when the service lookup returned null.
 */
package com.heytap.addon.os;

import android.content.Context;

import com.heytap.addon.utils.VersionUtils;

public class LinearmotorVibrator {

    private com.oplus.os.LinearmotorVibrator mLinearmotorVibrator;

    private com.oppo.os.LinearmotorVibrator mVibrator;

    public static String LINEARMOTORVIBRATOR_SERVICE;

    static {
        // Both branches assign the same service name.
        if (VersionUtils.greaterOrEqualsToR()) {
            LINEARMOTORVIBRATOR_SERVICE = "linearmotor";
        } else {
            LINEARMOTORVIBRATOR_SERVICE = "linearmotor";
        }
    }

    /**
     * The getSystemService result is cast to the vendor type; a null result leaves the field null,
     * which isLinearmotorVibratorAvailable reports as false.
     */
    public LinearmotorVibrator(Context context) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mLinearmotorVibrator = (com.oplus.os.LinearmotorVibrator) context
                    .getSystemService(LINEARMOTORVIBRATOR_SERVICE);
        } else {
            mVibrator = (com.oppo.os.LinearmotorVibrator) context
                    .getSystemService(LINEARMOTORVIBRATOR_SERVICE);
        }
    }

    /**
     * effect must hold the field for the running version; its mWaveformEffect or mEffect is passed
     * straight through.
     */
    public void vibrate(WaveformEffect effect) {
        if (VersionUtils.greaterOrEqualsToR()) {
            if (mLinearmotorVibrator != null) {
                mLinearmotorVibrator.vibrate(effect.mWaveformEffect);
            }
        } else {
            if (mVibrator != null) {
                mVibrator.vibrate(effect.mEffect);
            }
        }
    }

    public void cancelVibrate(WaveformEffect effect) {
        if (VersionUtils.greaterOrEqualsToR()) {
            if (mLinearmotorVibrator != null) {
                mLinearmotorVibrator.cancelVibrate(effect.mWaveformEffect);
            }
        } else {
            if (mVibrator != null) {
                mVibrator.cancelVibrate(effect.mEffect);
            }
        }
    }

    public boolean isLinearmotorVibratorAvailable() {
        return (VersionUtils.greaterOrEqualsToR() && mLinearmotorVibrator != null)
                || (!VersionUtils.greaterOrEqualsToR() && mVibrator != null);
    }
}
