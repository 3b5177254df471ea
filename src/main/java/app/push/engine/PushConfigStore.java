/*
 * Process-wide store for push encoder configs and for persisted camera and beauty settings. Beauty
 * values and the camera id are ints in the MMKV-backed "setting" store, and each getter supplies
 * its own default when a key is absent. The push defaults start from PushEnginParamType presets.
 * requestPushConfigs fetches the server list into mPushConfigs, then refreshDefaultConfigs
 * replaces the defaults by type code (100 video, 200 mic line, 300 PK, 400 multi video).
 * getVideoPushConfigs reads the same list to offer the type-100 choices.
 */
package app.push.engine;

import android.content.SharedPreferences;

import com.galmeto.commonpush.structs.PushEnginParamType;
import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;

import app.common.BaseManager;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.prefs.MmkvPreferences;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class PushConfigStore extends BaseManager {

    public static final String TAG = "a";

    /**
     * Opened once in the constructor. Every setting getter and setter goes through it.
     */
    public MmkvPreferences prefs;
    final public String keyCameraId = "saved_camera_id";
    /**
     * Null until a non-empty server response arrives. Each response replaces the whole list and is
     * never merged with the old one.
     */
    public List<PushEngineConfigs.PushEngineConfig> mPushConfigs;
    /**
     * Presets used until refreshDefaultConfigs finds a matching server entry.
     * refreshDefaultConfigs has no branch for defaultAudioConfig, so it always keeps its preset.
     */
    public PushEngineConfigs.PushEngineConfig defaultVideoConfig = PushEnginParamType.P540.getPushConfig();
    public PushEngineConfigs.PushEngineConfig defaultPkConfig = PushEnginParamType.PK_MODE.getPushConfig();
    public PushEngineConfigs.PushEngineConfig defaultMicLineConfig = PushEnginParamType.MIC_LINE.getPushConfig();
    public PushEngineConfigs.PushEngineConfig defaultMultiVideoConfig = PushEnginParamType.MULTI_VIDEO.getPushConfig();
    public PushEngineConfigs.PushEngineConfig defaultAudioConfig = PushEnginParamType.AUDIO.getPushConfig();

    /**
     * These strings are the persisted key names. Changing one makes its getter return the built-in
     * default instead of the saved value.
     */
    final public String keyRedden = "ROOM_ST_BEAUTIFY_REDDEN_STRENGTH";
    final public String keySmooth = "ROOM_ST_BEAUTIFY_SMOOTH_STRENGTH";
    final public String keyWhiten = "ROOM_ST_BEAUTIFY_WHITEN_STRENGTH";
    final public String keyContrast = "ROOM_ST_BEAUTIFY_CONSTRACT_STRENGTH";
    final public String keySaturation = "ROOM_ST_BEAUTIFY_SATURATION_STRENGTH";
    final public String keyEnlargeEye = "ROOM_ST_BEAUTIFY_ENLARGE_EYE_RATIO";
    final public String keyShrinkFace = "ROOM_ST_BEAUTIFY_SHRINK_FACE_RATIO";
    final public String keyShrinkJaw = "ROOM_ST_BEAUTIFY_SHRINK_JAW_RATIO";
    final public String keyNarrowFace = "ROOM_ST_BEAUTIFY_NARROW_FACE_STRENGTH";
    final public String keyDehighlight = "ROOM_ST_BEAUTIFY_DEHIGHLIGHT_STRENGTH";
    final public String keyFlashState = "current_flash_state";

    /**
     * Runs when SingletonHolder is first initialized, which is the first getInstance call.
     */
    public PushConfigStore() {
        prefs = MmkvPreferences.openStore("setting");
    }

    public PushEngineConfigs.PushEngineConfig getDefaultAudioConfig() {
        return defaultAudioConfig;
    }

    public PushEngineConfigs.PushEngineConfig getDefaultMicLineConfig() {
        return defaultMicLineConfig;
    }

    public PushEngineConfigs.PushEngineConfig getDefaultMultiVideoConfig() {
        return defaultMultiVideoConfig;
    }

    public PushEngineConfigs.PushEngineConfig getDefaultPkConfig() {
        return defaultPkConfig;
    }

    public PushEngineConfigs.PushEngineConfig getDefaultVideoConfig() {
        return defaultVideoConfig;
    }

    public static PushConfigStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on first access, and JVM class initialization builds the
     * instance only once.
     */
    public static class SingletonHolder {
        public static volatile PushConfigStore instance = new PushConfigStore();
    }

    /**
     * The beauty setters use commit(), which writes synchronously on the calling thread.
     * setSavedCameraId uses apply() instead.
     */
    public void setContrastStrength(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyContrast, value);
        editor.commit();
    }

    public int getContrastStrength() {
        return prefs.getInt(keyContrast, 0);
    }

    /**
     * The defaults apply only when the key was never written. For example, the enlarge eye ratio
     * reads 38 until setEnlargeEyeRatio stores a value.
     */
    public int getEnlargeEyeRatio() {
        return prefs.getInt(keyEnlargeEye, 38);
    }

    public int getNarrowFaceStrength() {
        return prefs.getInt(keyNarrowFace, 24);
    }

    public void setEnlargeEyeRatio(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyEnlargeEye, value);
        editor.commit();
    }

    public void setNarrowFaceStrength(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyNarrowFace, value);
        editor.commit();
    }

    public void setReddenStrength(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyRedden, value);
        editor.commit();
    }

    public void setSaturationStrength(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keySaturation, value);
        editor.commit();
    }

    public void setShrinkFaceRatio(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyShrinkFace, value);
        editor.commit();
    }

    public void setShrinkJawRatio(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyShrinkJaw, value);
        editor.commit();
    }

    public void setSmoothStrength(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keySmooth, value);
        editor.commit();
    }

    public void setWhitenStrength(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyWhiten, value);
        editor.commit();
    }

    public int getReddenStrength() {
        return prefs.getInt(keyRedden, 37);
    }

    public int getSaturationStrength() {
        return prefs.getInt(keySaturation, 0);
    }

    public int getShrinkFaceRatio() {
        return prefs.getInt(keyShrinkFace, 34);
    }

    public int getShrinkJawRatio() {
        return prefs.getInt(keyShrinkJaw, 35);
    }

    public int getSmoothStrength() {
        return prefs.getInt(keySmooth, 61);
    }

    public int getWhitenStrength() {
        return prefs.getInt(keyWhiten, 34);
    }

    /**
     * Defaults to 1 when no camera has been saved.
     */
    public int getSavedCameraId() {
        return prefs.getInt(keyCameraId, 1);
    }

    /**
     * Keeps only type-100 entries, in server order. For example, types [100, 200, 100] give two
     * entries, while [200, 300] or a null list give PushEnginParamType.getSinglePushConfigs().
     */
    public List<PushEngineConfigs.PushEngineConfig> getVideoPushConfigs() {
        List<PushEngineConfigs.PushEngineConfig> fixedConfigs = new ArrayList<PushEngineConfigs.PushEngineConfig>();
        if (mPushConfigs != null && mPushConfigs.size() > 0) {
            for (PushEngineConfigs.PushEngineConfig config : mPushConfigs) {
                if (config.type == 100) {
                    fixedConfigs.add(config);
                }
            }
        }
        // without received video configs, fall back to the built-in single push configs
        return fixedConfigs.size() == 0 ? PushEnginParamType.getSinglePushConfigs() : fixedConfigs;
    }

    /**
     * Each matching entry overwrites the previous one, so the last match for a type wins. With two
     * type-200 entries, the second becomes the mic line default. Video needs both type 100 and
     * isDefault == 1; if no entry has both, the current video default stays.
     */
    public final void refreshDefaultConfigs() {
        DebugLogger.debug(TAG, "refreshDefPushConfigs onResult mPushConfigs = " + mPushConfigs);
        if (mPushConfigs != null && mPushConfigs.size() != 0) {
            DebugLogger.debug(TAG, "refreshDefPushConfigs onResult before definition = " + defaultVideoConfig
                    + " definitionMicline = " + defaultMicLineConfig
                    + " definitionPk = " + defaultPkConfig
                    + " definitionMultiPush = " + defaultMultiVideoConfig
            );
            for (PushEngineConfigs.PushEngineConfig config : mPushConfigs) {
                if (config.type == 100 && config.isDefault == 1) {
                    defaultVideoConfig = config;
                }

                if (config.type == 200) {
                    defaultMicLineConfig = config;
                }

                if (config.type == 300) {
                    defaultPkConfig = config;
                }

                if (config.type == 400) {
                    defaultMultiVideoConfig = config;
                }
            }
            DebugLogger.debug(TAG, "refreshDefPushConfigs onResult after definition = " + defaultVideoConfig
                    + " definitionMicline = " + defaultMicLineConfig
                    + " definitionPk = " + defaultPkConfig
                    + " definitionMultiPush = " + defaultMultiVideoConfig
            );
        }
    }

    public void requestPushConfigs() {
        DebugLogger.debug(TAG, "reqPushVideoConfigs");
        ApiRequests.getInstance().requestPushEngineConfigs(new ResultCallback<PushEngineConfigs>() {
            @Override
            public void onResult(PushEngineConfigs configs) {
                // A null or empty value keeps the previous list and defaults.
                List<PushEngineConfigs.PushEngineConfig> result = configs.value;
                DebugLogger.debug(TAG, "reqPushVideoConfigs onResult configs = " + result);
                if (result != null && !result.isEmpty()) {
                    //如果请求到的信息不为空，则使用实时中的数据
                    PushConfigStore.this.mPushConfigs = result;
                    refreshDefaultConfigs();
                }
            }

            // On failure, nothing is logged or reset, so the current list and defaults stay in
            // use.
            @Override
            public void onError(long errCode, String msg) {

            }
        });
    }

    public void setSavedCameraId(int id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyCameraId, id);
        editor.apply();
    }

    /**
     * A later refreshDefaultConfigs can replace this value if the server list has a type-100 entry
     * with isDefault == 1.
     */
    public void setDefaultVideoConfig(PushEngineConfigs.PushEngineConfig defaultVideoConfig) {
        this.defaultVideoConfig = defaultVideoConfig;
    }
}
