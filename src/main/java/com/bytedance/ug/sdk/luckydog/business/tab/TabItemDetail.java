/*
 * Extends TabItem with timing fields (start, end, creation, update and expiry) and with display
 * and link fields (title, subtitle, url and image url). Each getter returns what its setter last
 * stored, or zero or null on a fresh instance. Nothing here checks that start precedes end or that
 * expiry comes after creation.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

public class TabItemDetail extends TabItem {

    /**
     * No code here compares or orders this field against endTime; callers decide what the pair
     * means.
     */
    private long startTime;

    private long endTime;

    private long createTime;
    private long updateTime;
    private long expireTime;
    private String title;
    private String subtitle;
    private String url;
    private String imageUrl;


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
