/*
 * Keeps one shared handle on Android audio focus for the music stream and reports focus and
 * live-video events to the rest of the app. init must run first: it fetches the AudioManager and
 * builds the listener that requestFocus registers. Without init, or after release, requestFocus
 * does nothing. When the listener hears a permanent loss, it clears hasFocus and dispatches a room
 * code through HttpCallbackManager. The live-video start and stop methods send their codes both
 * through HttpCallbackManager and as an EventBus custom event.
 */
package app.room.audio;

import android.content.Context;
import android.media.AudioManager;

import app.http.request.HttpCallbackManager;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.DebugLogger;

/**
 * * 获取音频管理
 *
 */
public class AudioFocusManager {
    public final static String TAG = "a";
    public static AudioFocusManager instance;

    public AudioFocusManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AudioFocusManager getInstance() {
        if (instance == null)
            instance = new AudioFocusManager();
        return instance;
    }

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener focusListener;
    public boolean hasFocus = false;

    public void init(Context context) {
        // While focus is held, init keeps the current manager and listener, so the granted request
        // stays tied to the listener that was registered.
        if (hasFocus)
            return;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                DebugLogger.verbose(TAG, "onAudioFocusChange==" + i);
                // Only a permanent loss clears hasFocus; transient loss codes are logged and leave
                // it true.
                if (i == AudioManager.AUDIOFOCUS_LOSS) {
                    hasFocus = false;
                    notifyRoomFocusLost();
                }
            }
        };
    }

    public void requestFocus() {
        // A null manager here means init has not run yet or release has already cleared it.
        if (null == audioManager)
            return;
        int r = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        DebugLogger.verbose(TAG, "onAudioFocusChange listener==" + r);
        // hasFocus is set only on a granted result; any other result leaves its previous value.
        if (r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasFocus = true;
        }
    }

    /**
     * Clears both fields, so requestFocus does nothing until init runs again. hasFocus is also
     * reset here.
     */
    public void release() {
        // If either field is already null, release does nothing, including leaving hasFocus
        // unchanged.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
            audioManager = null;
            hasFocus = false;
        }
    }

    public void notifyRoomFocusLost() {
        HttpCallbackManager.getInstance().dispatch("BaseKKRoom", -65511);
    }

    public void onVideoLiveStart() {
        HttpCallbackManager.getInstance().dispatch("VideoLive", -65513);
        EventBus.postCustom(new CustomEvent<Integer>(-65513));
    }

    public void onVideoLiveStop() {
        HttpCallbackManager.getInstance().dispatch("VideoLive", -65512);
        EventBus.postCustom(new CustomEvent<Integer>(-65512));
    }
}
