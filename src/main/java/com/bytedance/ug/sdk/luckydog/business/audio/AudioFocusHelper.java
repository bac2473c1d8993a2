/*
 * Requests media audio focus and turns the system's focus-change events into two callbacks, gained
 * and lost. requestFocus lazily creates the AudioManager and a single listener per helper. It then
 * asks for AUDIOFOCUS_GAIN through the API the running Android version supports. abandonFocus
 * gives focus up through that same listener.
 */
package com.bytedance.ug.sdk.luckydog.business.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHelper {

    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioManager audioManager;

    public int requestFocus(Context context, AudioFocusCallback callback) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        }
        // The listener, and the callback it captures, is built on the first call only; later calls
        // reuse it, and their callback argument is not wired in.
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // Focus codes other than the six listed below are ignored.
                        default:
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            if (callback != null) {
                                callback.onFocusGained();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            if (callback != null) {
                                callback.onFocusLost();
                            }
                            break;
                    }
                }
            };
        }
        int result;
        // Android 8.0 (API 26) and later take an AudioFocusRequest carrying attributes; earlier
        // versions use the stream-type overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
            result = audioManager.requestAudioFocus(audioFocusRequest);

        } else {
            result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // This is the raw AudioManager code, for example AUDIOFOCUS_REQUEST_GRANTED or
        // AUDIOFOCUS_REQUEST_FAILED.
        return result;
    }

    public void abandonFocus() {
        // Does nothing if requestFocus was never called on this helper.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public interface AudioFocusCallback {

        void onFocusGained();

        void onFocusLost();
    }
}
