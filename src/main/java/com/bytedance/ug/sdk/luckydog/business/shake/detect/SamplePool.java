/*
 * Recycles `ShakeSample` objects through a singly linked free list threaded through their `next`
 * field. It allocates a new sample only when the list is empty.
 */
package com.bytedance.ug.sdk.luckydog.business.shake.detect;

public class SamplePool {
    private ShakeSample head;

    public ShakeSample acquire() {
        ShakeSample poolEntry = head;
        if (poolEntry == null) {
            poolEntry = new ShakeSample();
        } else {
            head = poolEntry.getNext();
        }
        return poolEntry;
    }

    public void release(ShakeSample entry) {
        entry.setNext(head);
        head = entry;
    }
}
