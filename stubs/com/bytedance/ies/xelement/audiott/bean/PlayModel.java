// Stand-in for the xelement audio component (com.bytedance.ies.xelement.audiott), which no registry serves:
// a video model together with the resolution to play it at.
package com.bytedance.ies.xelement.audiott.bean;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoModel;

public class PlayModel {
    private final Resolution resolution;
    private final VideoModel videoModel;

    public PlayModel(Resolution resolution, VideoModel videoModel) {
        this.resolution = resolution;
        this.videoModel = videoModel;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }
}
