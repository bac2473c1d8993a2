// Stand-in for the TT video/audio engine (com.ss.ttvideoengine), which no registry serves:
// a video model (the stream list of a video), kept as its JSON text.
package com.ss.ttvideoengine.model;

public class VideoModel {
    private final String json;

    public VideoModel(String json) {
        this.json = json;
    }
}
