// Stand-in for the xelement audio component (com.bytedance.ies.xelement.audiott), which no registry serves:
// told about an audio engine's events and its play position; every method does nothing unless overridden.
package com.bytedance.ies.xelement.audiott;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.utils.Error;

public interface PlayerCallback {
    default void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
    }

    default void onLoadStateChanged(TTVideoEngine engine, int loadState) {
    }

    default void onBufferingUpdate(TTVideoEngine engine, int percent) {
    }

    default void onPrepare(TTVideoEngine engine) {
    }

    default void onPrepared(TTVideoEngine engine) {
    }

    default void onRenderStart(TTVideoEngine engine) {
    }

    default void onStreamChanged(TTVideoEngine engine, int type) {
    }

    default void onCompletion(TTVideoEngine engine) {
    }

    default void onError(Error error) {
    }

    default void onVideoStatusException(int status) {
    }

    default void onVideoEngineInfos(VideoEngineInfos videoEngineInfos) {
    }

    /** The play position in milliseconds. */
    default void onPlaybackTimeChanged(long position) {
    }
}
