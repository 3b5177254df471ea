/*
 * A lazily created singleton that requests music-stream audio focus and broadcasts signals when
 * live video starts or stops. requestFocus works only after audioManager has been assigned from
 * outside this class, and it records a granted request in hasAudioFocus. Each notify method sends
 * one numeric code twice: to HttpCallbackManager under the "VideoLive" key, and as a CustomEvent
 * on EventBus.
 */
package app.dynamic.detail;

import android.media.AudioManager;

import app.http.request.HttpCallbackManager;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.Logger;

public class AudioFocusManager {
    public static final String TAG = "r0";
    public AudioManager audioManager;
    public boolean hasAudioFocus = false;
    public static AudioFocusManager instance;
    public AudioManager.OnAudioFocusChangeListener focusListener;

    public static AudioFocusManager getInstance() {
        if (instance == null)
            instance = new AudioFocusManager();

        return instance;
    }

    public void requestFocus() {

        if (null == audioManager) return;

        int lRet = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Logger.verbose(TAG, "onAudioFocusChange listener==" + lRet);
        // A refused request leaves hasAudioFocus unchanged, and nothing in this class sets it back
        // to false.
        if (lRet == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true;
        }
    }

    /**
     * 通知直播视频停止播放
     */
    public void notifyLiveStopped() {
        HttpCallbackManager.getInstance().dispatch("VideoLive", -65513);
        EventBus.postCustom(new CustomEvent<>(-65513));
    }

    /**
     * 通知直播视频开始播放
     */
    public void notifyLiveStarted() {

        HttpCallbackManager.getInstance().dispatch("VideoLive", -65512);
        EventBus.postCustom(new CustomEvent<>(-65512));
    }
}
