package com.heytap.addon.os;

import com.heytap.addon.utils.VersionUtils;

/**
 * Wraps exactly one platform waveform effect, picked by VersionUtils.greaterOrEqualsToR().
 * LinearmotorVibrator reads the field of the running version and hands it to the platform
 * vibrator; the other field stays null.
 */
public class WaveformEffect {
    com.oplus.os.WaveformEffect mWaveformEffect;

    com.oppo.os.WaveformEffect mEffect;

    private WaveformEffect(com.oplus.os.WaveformEffect waveformEffect) {
        mWaveformEffect = waveformEffect;
    }

    private WaveformEffect(com.oppo.os.WaveformEffect effect) {
        mEffect = effect;
    }

    /**
     * Holds the delegate builder of the running version. Setters return this so calls can be
     * chained.
     */
    public static class Builder {
        private com.oplus.os.WaveformEffect.Builder builderR;
        private com.oppo.os.WaveformEffect.Builder builderQ;

        public Builder() {
            if (VersionUtils.greaterOrEqualsToR()) {
                builderR = new com.oplus.os.WaveformEffect.Builder();
            } else {
                builderQ = new com.oppo.os.WaveformEffect.Builder();
            }
        }

        /**
         * Alternating off and on durations in milliseconds, starting with off, as Android's
         * vibration patterns are.
         */
        public Builder setTimings(long[] timings) {
            if (VersionUtils.greaterOrEqualsToR()) {
                builderR.setTimings(timings);
            } else {
                builderQ.setTimings(timings);
            }
            return this;
        }

        /**
         * Wraps the delegate's built effect in a new WaveformEffect of the matching version.
         */
        public WaveformEffect build() {
            if (VersionUtils.greaterOrEqualsToR()) {
                return new WaveformEffect(builderR.build());
            } else {
                return new WaveformEffect(builderQ.build());
            }
        }
    }
}
