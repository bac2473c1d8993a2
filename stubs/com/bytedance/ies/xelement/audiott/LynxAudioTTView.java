// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the audio component (tag x-audio-tt), a plain invisible-content View that plays through an
// AudioEnginePlayer: the page sets its source and plays, pauses or stops it; each state change is
// logged and kept as its status.
package com.bytedance.ies.xelement.audiott;

import android.content.Context;
import android.view.View;

import com.ss.ttvideoengine.TTVideoEngine;
import com.zenlafen.tasm.base.LLog;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxAudioTTView extends LynxUI<View> implements PlayerCallback {
    private static final String[] STATES = {"stopped", "playing", "paused", "error"};
    private final AudioEnginePlayer player;
    private String status = "stopped";

    public LynxAudioTTView(LynxContext context) {
        super(context);
        player = new AudioEnginePlayer(context);
        player.addCallback(this);
    }

    @Override
    protected View createView(Context context) {
        return new View(context);
    }

    /** The source as the page gives it: JSON of an XAudioSrc. */
    public void setSrc(String json) {
        player.setSrc(json);
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    /** What the element reports to the page: its state and song id. */
    public String getStatus() {
        return status + " " + player.getSongId();
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
        status = playbackState >= 0 && playbackState < STATES.length ? STATES[playbackState] : String.valueOf(playbackState);
        LLog.i("LynxAudioTTView", "x-audio-tt " + status);
    }
}
