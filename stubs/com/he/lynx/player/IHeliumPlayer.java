// Stand-in for the Helium (Lynx canvas) media player interface (com.he.lynx.player), which no registry serves:
// the player a Helium canvas drives, and the listener it reports to.
package com.he.lynx.player;

import android.view.Surface;

public interface IHeliumPlayer {
    void setListener(IHeliumPlayerListener listener);

    int getVideoHeight();

    int getVideoWidth();

    int getDuration();

    void setSurface(Surface surface);

    void setLooping(boolean looping);

    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    void play();

    void pause();

    void stop();

    void release();

    void prepare();

    void setDataSource(String url);

    int getCurrentPosition();

    void seekTo(int msec);

    interface IHeliumPlayerListener {
        void onPrepared(IHeliumPlayer player);

        void onCompletion(IHeliumPlayer player);

        void onRenderStart(IHeliumPlayer player);

        /** error is the engine's own error object. */
        void onError(IHeliumPlayer player, Object error);

        void onSeekComplete(IHeliumPlayer player);
    }
}
