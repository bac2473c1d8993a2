// Stand-in for the xelement audio component (com.bytedance.ies.xelement.audiott), which no registry serves:
// an audio source as the page describes it in JSON (read with gson): song id and where to play it from.
package com.bytedance.ies.xelement.audiott.bean;

public class XAudioSrc {
    private String songId;
    /** Network URL. */
    private String playUrl;
    /** Cache key for playUrl: when set, the URL is played through the engine's data loader. */
    private String cacheKey;
    /** Path of a file on the device. */
    private String localPath;
    /** Path inside the app's assets. */
    private String assetPath;
    /** Video model JSON, played at the given resolution (a com.ss.ttvideoengine.Resolution name). */
    private String videoModel;
    private String resolution;

    public String getSongId() {
        return songId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getVideoModel() {
        return videoModel;
    }

    public String getResolution() {
        return resolution;
    }
}
