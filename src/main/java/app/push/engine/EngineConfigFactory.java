/*
 * Builds the encoder, preview and URTC engine config objects from an optional server push config.
 * When that config is null, each builder falls back to small fixed values.
 */
package app.push.engine;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galmeto.engine.kklivepush.KKPreviewConfig;
import com.galmeto.engine.kklivepush.KKPushConfig;
import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;
import com.galmeto.urtc.URtcEngineConfig;

public class EngineConfigFactory {

    /**
     * Audio is fixed at bit rate 40_000, sample rate 48_000 and 2 channels whatever the config
     * holds. Video fields are copied from pushConfig when it is present.
     */
    public static KKPushConfig createPushConfig(@Nullable PushEngineConfigs.PushEngineConfig pushConfig) {
        KKPushConfig config = new KKPushConfig();
        config.setAudioBitRate(40_000);
        config.setAudioSampleRate(48_000);
        config.setAudioChannel(2);
        if (pushConfig != null) {
            config.setVideoBitRate(pushConfig.encodingRating);
            config.setVideoFrameRate(pushConfig.encodingFps);
            config.setVideoWidth(pushConfig.encodingW);
            config.setVideoHeight(pushConfig.encodingH);
        }
        return config;
    }

    /**
     * A null pushConfig gives a 16x16 preview with no fps set. The beauty license and model path
     * are applied only when pushConfig is present and the string is non-empty.
     */
    public static KKPreviewConfig createPreviewConfig(@Nullable PushEngineConfigs.PushEngineConfig pushConfig, @Nullable String beautyLicense,
            @Nullable String beautyModelPath) {
        KKPreviewConfig config = new KKPreviewConfig();
        if (pushConfig == null) {
            config.setPreviewWidth(16);
            config.setPreviewHeight(16);
        } else {
            config.setPreviewFps(pushConfig.encodingFps);
            config.setPreviewWidth(pushConfig.encodingH);
            config.setPreviewHeight(pushConfig.encodingW);
            if (!TextUtils.isEmpty(beautyLicense)) {
                config.setLicensePath(beautyLicense);
            }

            if (!TextUtils.isEmpty(beautyModelPath)) {
                config.setVideoModelPath(beautyModelPath);
            }
        }

        return config;
    }

    /**
     * The role is normalised through PushUtils.toClientRole. The channel name is set only when it
     * is non-empty; otherwise the URtcEngineConfig keeps its own default.
     */
    public static URtcEngineConfig createUrtcConfig(@Nullable String token, @Nullable String channel, int uid, boolean transcoding, boolean audioOnly, int role, @Nullable PushEngineConfigs.PushEngineConfig pushConfig) {
        URtcEngineConfig config = new URtcEngineConfig();
        config.setClientRole(PushUtils.toClientRole(role));
        config.setUid(uid);
        config.setAppID("0"); // the URTC account's app id, a number (the RTMP forward parses it): none in this tree
        config.setChannelKey("YOUR_CHANNEL_KEY");

        if (!TextUtils.isEmpty(channel)) {
            config.setChannelName(channel);
        }

        // Transcoding turns local video off.
        config.setNoVideo(transcoding);

        // When config is missing or transcoding is on, local video is reduced to 16x16 at 1_000
        // bit rate and 15 fps. The channel video fields and the audio scenario stay unset.
        if (pushConfig == null || transcoding) {
            config.setVideoHeight(16);
            config.setVideoWidth(16);
            config.setVideoBitRate(1_000);
            config.setVideoFrameRate(15);
        } else {

            // Channel video always takes the encoding values.
            config.setChannelVideoWidth(pushConfig.encodingW);
            config.setChannelVideoHeight(pushConfig.encodingH);
            config.setChannelVideoBitRate(pushConfig.encodingRating);
            config.setChannelVideoFrameRate(pushConfig.encodingFps);

            // In audio-only mode, local video takes the transcoding values and audio bit rate is
            // raised to 50_000. Otherwise local video keeps the URtcEngineConfig defaults.
            if (audioOnly) {
                config.setVideoWidth(pushConfig.transcodingW);
                config.setVideoHeight(pushConfig.transcodingH);
                config.setVideoBitRate(pushConfig.transcodingRating);
                config.setVideoFrameRate(pushConfig.transcodingFps);
                config.setAudioBitRate(50_000);
            }

            // The audio scenario is set to 2 only when a push config exists and transcoding is
            // off.
            config.setAudioScenario(2);
        }

        return config;
    }

}
