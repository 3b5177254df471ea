// Stand-in for AppRTC's AppRTCAudioManager (WebRTC fork): picks the audio route (speaker or earpiece) and reports it to the listener; no route is switched on the device.
package org.appspot.apprtc;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class AppRTCAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private static volatile boolean pushing;

    private final AudioManager audioManager;
    private final Set<AudioDevice> availableDevices =
            Collections.unmodifiableSet(EnumSet.of(AudioDevice.SPEAKER_PHONE, AudioDevice.EARPIECE));
    private AudioManagerEvents events;
    private AudioDevice defaultDevice = AudioDevice.SPEAKER_PHONE;
    private AudioDevice selectedDevice = AudioDevice.NONE;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    /** Whether this device is pushing a stream; a pusher always routes to the speaker. */
    public static void setPushing(boolean isPushing) {
        pushing = isPushing;
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        events = audioManagerEvents;
        updateAudioDeviceState();
    }

    public void stop() {
        events = null;
        selectedDevice = AudioDevice.NONE;
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        defaultDevice = device;
        if (events != null) {
            updateAudioDeviceState();
        }
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedDevice;
    }

    public void updateAudioDeviceState() {
        AudioDevice next = pushing ? AudioDevice.SPEAKER_PHONE : defaultDevice;
        if (next != selectedDevice) {
            selectedDevice = next;
            if (events != null) {
                events.onAudioDeviceChanged(selectedDevice, availableDevices);
            }
        }
    }

    /** Sets the voice call volume to the given percent of its maximum. */
    public boolean setStreamVolume(int volumeRatio) {
        if (audioManager == null) {
            return false;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int ratio = Math.max(0, Math.min(100, volumeRatio));
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max * ratio / 100, 0);
        return true;
    }
}
