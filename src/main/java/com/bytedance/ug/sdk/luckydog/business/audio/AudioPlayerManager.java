/*
 * Plays audio keyed by URL through one app-wide instance. playAudio restarts a prepared player for
 * the URL if one exists. Otherwise it builds a MediaPlayer and parks it in preparingPlayers while
 * it prepares asynchronously. Once prepared, the player is started, may take audio focus, and
 * moves into players. Completion, releaseAudio and the app entering background release players,
 * while pauseAudio keeps them for later resumption.
 */
package com.bytedance.ug.sdk.luckydog.business.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.utils.ResLoadManager;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.bytedance.ug.sdk.tools.lifecycle.callback.EmptyLifecycleCallback;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class AudioPlayerManager extends EmptyLifecycleCallback {

    /**
     * Maps a URL to its started player and focus helper; the helper is null when the player was
     * created with needFocus false.
     */
    private final static ConcurrentHashMap<String, Pair<MediaPlayer, AudioFocusHelper>> players = new ConcurrentHashMap<>();

    /**
     * Players that are still preparing, keyed the same way as players.
     */
    private final static ConcurrentHashMap<String, MediaPlayer> preparingPlayers = new ConcurrentHashMap<>();

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final AudioPlayerManager instance = new AudioPlayerManager();
    }

    public static AudioPlayerManager getInstance() {
        return AudioPlayerManager.InstanceHolder.instance;
    }

    /**
     * Runs once, on the first getInstance; this registration is what delivers onEnterBackground
     * below.
     */
    private AudioPlayerManager() {
        LifecycleSDK.registerAppLifecycleCallback(this);
    }


    /**
     * Reports through the callback: false at once for a null context or empty URL, false on
     * IOException or prepare error, and true once playback starts.
     */
    public void playAudio(Context context, String url, boolean needFocus, boolean isLooping, PlayCallback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onResult(false, "context or audioUrl is null");
            }
            return;
        }
        // A prepared player for this URL is restarted instead, and this call's needFocus and
        // isLooping are then not applied.
        if (resumeIfPlaying(context, url, callback)) {
            return;
        }
        try {
            MediaPlayer mediaPlayer = new MediaPlayer(); // 初始化一个MediaPlayer对象

            Uri originUri = Uri.parse(url);
            // A non-empty local Gecko resource path takes precedence over the network URL.
            String geckoResPath = ResLoadManager.getGeckoResPath(url);
            Uri targetUri;
            if (!TextUtils.isEmpty(geckoResPath)) {
                targetUri = Uri.parse(geckoResPath);
            } else {
                targetUri = originUri;
            }

            mediaPlayer.setDataSource(context, targetUri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(isLooping);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The two-argument remove succeeds only if this exact player is still the
                    // pending one for the URL. If a newer request replaced it, or releaseAudio
                    // dropped it, it is released and not started.
                    if (!preparingPlayers.remove(url, mediaPlayer)) {
                        mp.release();
                        return;
                    }
                    // Stays null without focus, which makes resume and release skip focus handling
                    // for this player.
                    AudioFocusHelper audioFocusHelper = null;
                    if (needFocus) {
                        audioFocusHelper = new AudioFocusHelper();
                        bindAudioFocus(context, audioFocusHelper, mp);
                    }
                    mp.start();
                    // The player goes into the map only once it is prepared; until then it is held in
                    // preparingPlayers, and a second playAudio for the same URL replaces it.
                    players.put(url, new Pair<>(mediaPlayer, audioFocusHelper));
                    if (callback != null) {
                        callback.onResult(true, "play audio success");
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases everything stored under the URL, including any newer player still
                    // preparing for it.
                    releaseAudio(url);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Only errors during preparation are handled here. After the player has moved
                    // to players, returning false makes MediaPlayer call the completion listener,
                    // which releases it.
                    if (preparingPlayers.remove(url, mp)) {
                        mp.release();
                        if (callback != null) {
                            callback.onResult(false, "play audio error");
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Registered before prepareAsync so onPrepared finds it. An earlier pending player for
            // the same URL is released, so only the newest request can start.
            MediaPlayer previousPlayer = preparingPlayers.put(url, mediaPlayer);
            if (previousPlayer != null) {
                previousPlayer.release();
            }
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LuckyDogLogger.e("LuckyDogAudioManager", "playAudio meet IOException" + e);
            if (callback != null) {
                callback.onResult(false, "IOException");
            }
        }
    }

    /**
     * Returns true only when players already holds an entry for the URL. It re-requests focus
     * through the stored helper, if any, and calls start, which resumes a paused player.
     */
    private boolean resumeIfPlaying(Context context, String url, PlayCallback callback) {
        Pair<MediaPlayer, AudioFocusHelper> mediaPlayerPair = players.get(url);
        if (mediaPlayerPair != null) {
            MediaPlayer mediaPlayer = mediaPlayerPair.first;
            if (mediaPlayer != null) {
                AudioFocusHelper audioFocusHelper = mediaPlayerPair.second;
                if (audioFocusHelper != null) {
                    bindAudioFocus(context, audioFocusHelper, mediaPlayer);
                }
                mediaPlayer.start();
                if (callback != null) {
                    callback.onResult(true, "play audio success");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Any focus loss, transient or permanent, pauses the player, and any gain resumes it if it is
     * not playing.
     */
    private void bindAudioFocus(Context context, AudioFocusHelper audioFocusHelper, MediaPlayer mediaPlayer) {
        audioFocusHelper.requestFocus(context, new AudioFocusHelper.AudioFocusCallback() {
            @Override
            public void onFocusGained() {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }

            @Override
            public void onFocusLost() {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });
    }

    /**
     * Preparing players are untouched, and a paused player stays in players, so the next playAudio
     * for the URL resumes where it stopped.
     */
    public void pauseAudio(String audioUrl) {
        LuckyDogLogger.i("LuckyDogAudioManager", "pauseAudio url: " + audioUrl);
        if (players.containsKey(audioUrl)) {
            Pair<MediaPlayer, AudioFocusHelper> mediaPlayerPair = players.get(audioUrl);
            if (mediaPlayerPair != null) {
                MediaPlayer mediaPlayer = mediaPlayerPair.first;
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        }
    }

    /**
     * Covers both stages: a pending player is released, and a prepared one is released with its
     * focus abandoned before its entry is removed. An unknown URL is a no-op.
     */
    public void releaseAudio(String audioUrl) {
        LuckyDogLogger.i("LuckyDogAudioManager", "releaseAudio url: " + audioUrl);
        MediaPlayer preparingPlayer = preparingPlayers.remove(audioUrl);
        if (preparingPlayer != null) {
            preparingPlayer.release();
        }
        if (players.containsKey(audioUrl)) {
            Pair<MediaPlayer, AudioFocusHelper> mediaPlayerPair = players.get(audioUrl);
            if (mediaPlayerPair != null) {
                MediaPlayer mediaPlayer = mediaPlayerPair.first;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                AudioFocusHelper audioFocusHelper = mediaPlayerPair.second;
                if (audioFocusHelper != null) {
                    audioFocusHelper.abandonFocus();
                }
            }
            players.remove(audioUrl);
        }
    }

    /**
     * 进去后台释放所有的mediaplayer资源
     */
    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);
        LuckyDogLogger.i("LuckyDogAudioManager", "onEnterForeground() on call;");
        // ConcurrentHashMap key views tolerate removal by releaseAudio during the loop without
        // ConcurrentModificationException.
        for (String url : players.keySet()) {
            releaseAudio(url);
        }
        // A second pass catches players still preparing, which are not yet in players.
        for (String url : preparingPlayers.keySet()) {
            releaseAudio(url);
        }
    }

    public interface PlayCallback {
        void onResult(boolean isSuccess, String message);
    }
}
