// Stand-in for the xelement audio component (com.bytedance.ies.xelement.audiott), which no registry serves:
// what to hand the engine for one source: exactly one of an asset file, a local file,
// a data-loader URL, a video model or a direct URL (or nothing).
package com.bytedance.ies.xelement.audiott.bean;

import android.content.res.AssetFileDescriptor;

public class AudioPlayInfo {
    private enum Kind { NONE, ASSET_FILE, LOCAL_FILE, DATA_LOADER_URL, MODEL, DIRECT_URL }

    private final Kind kind;
    private AssetFileDescriptor assetFileDescriptor;
    private String localPath;
    private String url;
    private String loaderKey;
    private PlayModel model;

    private AudioPlayInfo(Kind kind) {
        this.kind = kind;
    }

    public static AudioPlayInfo none() {
        return new AudioPlayInfo(Kind.NONE);
    }

    public static AudioPlayInfo assetFile(AssetFileDescriptor fd) {
        AudioPlayInfo info = new AudioPlayInfo(Kind.ASSET_FILE);
        info.assetFileDescriptor = fd;
        return info;
    }

    public static AudioPlayInfo localFile(String path) {
        AudioPlayInfo info = new AudioPlayInfo(Kind.LOCAL_FILE);
        info.localPath = path;
        return info;
    }

    public static AudioPlayInfo dataLoaderUrl(String url, String loaderKey) {
        AudioPlayInfo info = new AudioPlayInfo(Kind.DATA_LOADER_URL);
        info.url = url;
        info.loaderKey = loaderKey;
        return info;
    }

    public static AudioPlayInfo model(PlayModel model) {
        AudioPlayInfo info = new AudioPlayInfo(Kind.MODEL);
        info.model = model;
        return info;
    }

    public static AudioPlayInfo directUrl(String url) {
        AudioPlayInfo info = new AudioPlayInfo(Kind.DIRECT_URL);
        info.url = url;
        return info;
    }

    public boolean isAssetFile() {
        return kind == Kind.ASSET_FILE;
    }

    public boolean isLocalFile() {
        return kind == Kind.LOCAL_FILE;
    }

    public boolean isDataLoaderUrl() {
        return kind == Kind.DATA_LOADER_URL;
    }

    public boolean isModelPlay() {
        return kind == Kind.MODEL;
    }

    public boolean isDirectUrl() {
        return kind == Kind.DIRECT_URL;
    }

    public AssetFileDescriptor getAssetFileDescriptor() {
        return assetFileDescriptor;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public String getLoaderKey() {
        return loaderKey;
    }

    public PlayModel getModel() {
        return model;
    }
}
