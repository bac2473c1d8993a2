// Stand-in for the TT video/audio engine (com.ss.ttvideoengine), which no registry serves:
// a plain engine that decodes nothing; it records its source, options and play/pause/stop state
// and tells its listeners, synchronously on the calling thread.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    public static final int LOAD_STATE_UNKNOWN = 0;
    public static final int LOAD_STATE_PLAYABLE = 1;

    private final Context context;
    private final int type;
    private final Map<Integer, Long> options = new HashMap<>();

    private VideoEngineListener listener;
    private VideoEngineInfoListener infoListener;
    private String tag;
    private String subTag;
    private boolean looping;
    private boolean cacheControlEnabled;
    private boolean mute;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private Surface surface;

    private String directUrl;
    private String localUrl;
    private String dataLoaderKey;
    private FileDescriptor fileDescriptor;
    private long fileOffset;
    private long fileLength;
    private VideoModel videoModel;
    private Resolution resolution;

    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int loadState = LOAD_STATE_UNKNOWN;
    private boolean prepared;
    private boolean started;
    private boolean renderStarted;
    private boolean released;
    private int position;

    public TTVideoEngine(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setVideoEngineInfoListener(VideoEngineInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setIntOption(int key, int value) {
        options.put(key, (long) value);
    }

    /** The value set for key, 0 when none. */
    public long getLongOption(int key) {
        Long value = options.get(key);
        return value == null ? 0L : value;
    }

    public void setCacheControlEnabled(boolean enabled) {
        this.cacheControlEnabled = enabled;
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
    }

    public void setVolume(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;
    }

    /** The device's music stream maximum, 1 when the device has no audio service. */
    public float getMaxVolume() {
        Object service = context == null ? null : context.getSystemService(Context.AUDIO_SERVICE);
        if (service instanceof AudioManager) {
            return ((AudioManager) service).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 1f;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setDirectURL(String url) {
        resetSource();
        this.directUrl = url;
    }

    public void setLocalURL(String path) {
        resetSource();
        this.localUrl = path;
    }

    public void setDirectUrlUseDataLoader(String url, String key) {
        resetSource();
        this.directUrl = url;
        this.dataLoaderKey = key;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) {
        resetSource();
        this.fileDescriptor = fd;
        this.fileOffset = offset;
        this.fileLength = length;
    }

    public void setVideoModel(VideoModel videoModel) {
        resetSource();
        this.videoModel = videoModel;
    }

    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void prepare() {
        if (released || prepared) {
            return;
        }
        if (!hasSource()) {
            fail("no data source");
            return;
        }
        if (listener != null) {
            listener.onPrepare(this);
        }
        prepared = true;
        setLoadState(LOAD_STATE_PLAYABLE);
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    /**
     * Playback never advances here: onBufferingUpdate, onVideoSizeChanged and onCompletion are
     * never called, while a real engine reports these as the stream loads, sizes itself and ends.
     */
    public void play() {
        if (released) {
            return;
        }
        prepare();
        if (!prepared) {
            return;
        }
        started = true;
        setPlaybackState(PLAYBACK_STATE_PLAYING);
        if (!renderStarted) {
            renderStarted = true;
            if (listener != null) {
                listener.onRenderStart(this);
            }
        }
    }

    public void pause() {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            setPlaybackState(PLAYBACK_STATE_PAUSED);
        }
    }

    public void stop() {
        started = false;
        renderStarted = false;
        position = 0;
        setPlaybackState(PLAYBACK_STATE_STOPPED);
    }

    public void release() {
        if (released) {
            return;
        }
        stop();
        released = true;
        prepared = false;
    }

    /** Moves the position (never below 0) and tells the listener; a released engine refuses. */
    public void seekTo(int msec, SeekCompletionListener seekListener) {
        boolean success = !released;
        if (success) {
            position = Math.max(0, msec);
        }
        if (seekListener != null) {
            seekListener.onCompletion(success);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getLoadState() {
        return loadState;
    }

    /** Nothing is decoded, so the duration is unknown: 0. */
    public int getDuration() {
        return 0;
    }

    /**
     * Stays where the last seek, stop or source change put it, since nothing moves it during play,
     * unlike a real engine, whose playback time grows as the stream plays.
     */
    public int getCurrentPlaybackTime() {
        return position;
    }

    /**
     * Always 0 in this stub, as is the height below; a real engine reports the decoded video's
     * width and height once it knows them.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    private boolean hasSource() {
        return directUrl != null || localUrl != null || fileDescriptor != null || videoModel != null;
    }

    private void resetSource() {
        directUrl = null;
        localUrl = null;
        dataLoaderKey = null;
        fileDescriptor = null;
        fileOffset = 0;
        fileLength = 0;
        videoModel = null;
        prepared = false;
        renderStarted = false;
        position = 0;
        loadState = LOAD_STATE_UNKNOWN;
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, state);
        }
    }

    private void setLoadState(int state) {
        if (loadState == state) {
            return;
        }
        loadState = state;
        if (listener != null) {
            listener.onLoadStateChanged(this, state);
        }
    }

    private void fail(String description) {
        setPlaybackState(PLAYBACK_STATE_ERROR);
        if (listener != null) {
            listener.onError(new Error("TTVideoEngine", -1, description));
        }
    }
}
