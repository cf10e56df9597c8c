/*
 * Stand-in for the vendor platform class com.oplus.os.LinearmotorVibrator: the "linearmotor"
 * vibrator service. It hands each waveform on to Android's Vibrator as a one-time waveform, and a
 * cancel to Vibrator.cancel. The host serves it, built on its own context.
 */
package com.oplus.os;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class LinearmotorVibrator {
    private final Vibrator mVibrator;

    public LinearmotorVibrator(Context context) {
        mVibrator = context.getSystemService(Vibrator.class);
    }

    public void vibrate(WaveformEffect effect) {
        mVibrator.vibrate(VibrationEffect.createWaveform(effect.getTimings(), -1));
    }

    public void cancelVibrate(WaveformEffect effect) {
        mVibrator.cancel();
    }
}
