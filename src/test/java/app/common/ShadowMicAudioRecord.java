package app.common;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the device's microphone as the push room probes it (Util.checkMicPermission):
 * a device's minimum buffer holds whole stereo frames, Robolectric's counts one channel only, which
 * AudioRecord then refuses. The recording itself starts as on a device whose microphone is granted.
 * Registered for every test in robolectric.properties.
 */
@Implements(AudioRecord.class)
public class ShadowMicAudioRecord {

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        return sampleRateInHz / 4 * 2 * channelCount;
    }
}
