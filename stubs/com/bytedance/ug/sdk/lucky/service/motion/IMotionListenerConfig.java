// Stand-in for the host's lucky services (com.bytedance.ug.sdk.lucky.service), which no registry serves: a shake listener with its interval, level, threshold and match count.
package com.bytedance.ug.sdk.lucky.service.motion;

public class IMotionListenerConfig {
    private final long intervalMs;
    private final MotionLevel level;
    private final float threshold;
    private final int matchCount;
    private final IMotionListener listener;

    public IMotionListenerConfig(long intervalMs, MotionLevel level, float threshold, int matchCount,
                                 IMotionListener listener) {
        this.intervalMs = intervalMs;
        this.level = level;
        this.threshold = threshold;
        this.matchCount = matchCount;
        this.listener = listener;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public MotionLevel getLevel() {
        return level;
    }

    public float getThreshold() {
        return threshold;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public IMotionListener getListener() {
        return listener;
    }
}
