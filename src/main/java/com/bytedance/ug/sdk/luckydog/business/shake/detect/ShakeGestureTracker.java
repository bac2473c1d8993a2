/*
 * Keeps a time-ordered queue of recent sensor samples as a linked list from `head` to `tail`,
 * alongside running totals of queued and shaking samples. Each `addSample` first drops entries
 * older than `maxWindowNs` before the newest timestamp, then appends the new sample.
 * `isShakeDetected` reports a shake once the queue spans at least `minWindowNs` and about three
 * quarters of its samples are marked shaking. Sample objects come from and go back to a private
 * `SamplePool`, so a node's `next` field is shared between queue and pool duty. Timestamps and
 * windows must use the same nanosecond clock.
 */
package com.bytedance.ug.sdk.luckydog.business.shake.detect;

import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.List;

public class ShakeGestureTracker {
    private ShakeSample head;
    private ShakeSample tail;
    private int count;                  // size of queue
    private int shakeCount;             // number of "shake=true"
    //使用对象池复用样本
    private final SamplePool samplePool = new SamplePool();

    private long maxWindowNs = 1000000000L;//1s
    private long minWindowNs = 1000000000L / 4;// 250ms

    /**
     * Both values are nanoseconds and take effect on the next trim or check.
     */
    public void setWindowSizes(long minWindow, long maxWindow) {
        minWindowNs = minWindow;
        maxWindowNs = maxWindow;
    }

    public void addSample(SensorEvent event, long timestamp, boolean isShaking) {
        // Drop samples older than the max window before adding the new one.
        trimExpired(timestamp - maxWindowNs);

        ShakeSample entry = samplePool.acquire();
        entry.setTimestamp(timestamp);
        entry.setShaking(isShaking);//保存这轮是否为摇一摇
        // The coordinates are copied only when the event carries at least three values.
        if (event != null && event.values.length >= 3) {
            entry.setX(event.values[0]);
            entry.setY(event.values[1]);
            entry.setZ(event.values[2]);
        }
        // A pooled sample still points at the rest of the free list, so its link must be cleared,
        // or the queue would run on into pool entries.
        entry.setNext(null);
        if (tail != null) {
            tail.setNext(entry);
        }

        tail = entry;
        if (head == null) {
            head = entry;
        }

        count += 1;
        if (isShaking) {
            shakeCount += 1;
        }

    }

    public void reset() {
        while (head != null) {
            ShakeSample tmpHead = head;
            head = head.getNext();
            samplePool.release(tmpHead);
        }
        head = tail = null;
        count = 0;
        shakeCount = 0;
    }

    public void trimExpired(long timeThreshold) {
        int minQueueSize = 4;
        // Removal happens only while four or more samples are queued, so trimming never leaves
        // fewer than three, even if all of them are stale.
        while (count >= minQueueSize && head != null && head.getTimestamp() < timeThreshold) {

            ShakeSample oldHead = head;
            if (oldHead.isShaking()) {
                shakeCount -= 1;
            }
            count -= 1;

            head = oldHead.getNext();
            if (head == null) {
                tail = null;
            }
            samplePool.release(oldHead);
        }
    }

    /**
     * The list holds the live queue nodes, not copies, in oldest-to-newest order.
     */
    public List<ShakeSample> getSamples() {
        List<ShakeSample> samples = new ArrayList<ShakeSample>();
        for (ShakeSample entry = head; entry != null; entry = entry.getNext()) {
            samples.add(entry);
        }
        return samples;
    }


    public boolean isShakeDetected() {
        // A span shorter than the minimum window is never a shake. With the default of 250 ms,
        // samples 200 ms apart return false.
        if (tail == null || head == null || (tail.getTimestamp() - head.getTimestamp()) < minWindowNs) {
            return false;
        }
        // The threshold is count/2 + count/4 using integer shifts. For 10 samples that is 5 + 2 =
        // 7 shaking samples needed, and for 3 samples it is 1 + 0 = 1.
        return shakeCount >= ((count >> 1) + (count >> 2));
    }

    public long getMinWindowNs() {
        return minWindowNs;
    }

    public long getMaxWindowNs() {
        return maxWindowNs;
    }

}
