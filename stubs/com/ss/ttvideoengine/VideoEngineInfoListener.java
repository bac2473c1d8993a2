// Stand-in for the TT video/audio engine (com.ss.ttvideoengine), which no registry serves:
// told about the engine's info records.
package com.ss.ttvideoengine;

public interface VideoEngineInfoListener {
    void onVideoEngineInfos(VideoEngineInfos videoEngineInfos);
}
