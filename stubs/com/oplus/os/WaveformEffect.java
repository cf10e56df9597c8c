/*
 * Stand-in for the vendor platform class com.oplus.os.WaveformEffect: a vibration waveform,
 * given as alternating off and on durations in milliseconds (starting with off), as Android's
 * vibration patterns are.
 */
package com.oplus.os;

public class WaveformEffect {
    private final long[] mTimings;

    protected WaveformEffect(long[] timings) {
        mTimings = timings;
    }

    long[] getTimings() {
        return mTimings;
    }

    public static class Builder {
        protected long[] mTimings = new long[0];

        public Builder setTimings(long[] timings) {
            mTimings = timings.clone();
            return this;
        }

        public WaveformEffect build() {
            return new WaveformEffect(mTimings);
        }
    }
}
