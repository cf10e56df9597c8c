/*
 * Stand-in for the vendor platform class com.oppo.os.WaveformEffect, the pre-R twin of
 * com.oplus.os.WaveformEffect, whose waveform it takes over.
 */
package com.oppo.os;

public class WaveformEffect extends com.oplus.os.WaveformEffect {
    private WaveformEffect(long[] timings) {
        super(timings);
    }

    public static class Builder extends com.oplus.os.WaveformEffect.Builder {
        @Override
        public WaveformEffect build() {
            return new WaveformEffect(mTimings);
        }
    }
}
