/*
 * Extends the base tab settings with an offset, an interval and a tag. Each is a plain field with
 * its own getter and setter, and none is checked.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

public class TabDetailConfig extends TabBaseConfig {

    private long offset;
    private long interval;
    private String tag;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
