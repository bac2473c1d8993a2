/*
 * A single sensor reading: its timestamp, whether that reading counted as shaking, and the x, y
 * and z acceleration values. The `next` link chains samples either in the tracker's queue or in
 * the pool's free list. Gson serializes its fields directly.
 */
package com.bytedance.ug.sdk.luckydog.business.shake.detect;

public class ShakeSample {
    /**
     * Nanoseconds, compared against the tracker's nanosecond windows.
     */
    private long timestamp;
    private boolean shaking;
    private float x;
    private float y;
    private float z;

    private ShakeSample next;//待检测 list中的数据

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isShaking() {
        return shaking;
    }

    public void setShaking(boolean shaking) {
        this.shaking = shaking;
    }

    /**
     * There are no getters for the coordinates, which are read only through Gson serialization.
     */
    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public ShakeSample getNext() {
        return next;
    }

    public void setNext(ShakeSample next) {
        this.next = next;
    }
}
