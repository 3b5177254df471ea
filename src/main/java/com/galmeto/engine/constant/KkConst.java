/*
 * Shared integer codes for preview messages, client roles, log levels, stream and volume types,
 * render modes, beauty parameters, encode profiles and audio channel counts, kept as plain int
 * constants without checks.
 */
package com.galmeto.engine.constant;

/**
 * 公共常量
 */
public class KkConst {
    //视频预览信息
    public static final int KKPREVIEW_FACEINFO_MSG = (2 << 27) + 1;
    /**
     * 2 << 27 is 268435456, so the face-info code is 268435457 and this one is 268435458, well
     * above the small codes below.
     */
    public static final int KKPREVIEW_FPS_MSG = (2 << 27) + 2;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    /**
     * Values climb from ALL at 0 to NONE at 5 in order of severity.
     */
    public static final int LOG_LEVEL_ALL = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_DEBUG = 2;
    public static final int LOG_LEVEL_WARNING = 3;
    public static final int LOG_LEVEL_ERROR = 4;
    public static final int LOG_LEVEL_NONE = 5;

    //流类型
    public static final int STREAM_TYPE_AUDIO = 0;
    public static final int STREAM_TYPE_VIDEO = 1;

    //音量分类
    public static final int VOLUME_TYPE_MIC = 0;
    public static final int VOLUME_TYPE_BGM = 1;
    public static final int VOLUME_TYPE_ALL = 2;

    //RenderMode 缩放模式
    public static final int RENDER_MODE_ASPECT_FILL = 1;
    public static final int RENDER_MODE_ASPECT_FIT = 2;

    //美颜类型
    public static final int REDDEN_STRENGTH = 1;         //红润
    public static final int SMOOTH_STRENGTH = 3;         //磨皮
    public static final int WHITEN_STRENGTH = 4;         //美白
    public static final int ENLARGE_EYE_RATIO = 5;       //大眼
    public static final int SHRINK_FACE_RATIO = 6;       //瘦脸
    public static final int SHRINK_JAW_RATIO = 7;        //小脸
    public static final int CONSTRACT_STRENGTH = 8;      //对比度
    public static final int SATURATION_STRENGTH = 9;     //饱和度
    public static final int DEHIGHLIGHT_STRENGTH = 10;   //去高光
    public static final int NARROW_FACE_STRENGTH = 11;   //窄脸
    /**
     * The beauty codes skip 2 and 12 through 16, so this one is 17.
     */
    public static final int WHITEN3_STRENGTH = 17;       //美白3

    //编码配置项
    public static final int PUSH_DATA_HARD_ENCODE = 2;

    //编码档次
    public static final int PUSH_BASELINE_PROFILE = 1;
    /**
     * Profile numbers do not follow quality order: high is 2 and main is 3.
     */
    public static final int PUSH_HIGH_PROFILE = 2;
    public static final int PUSH_MAIN_PROFILE = 3;

    //音频配置项
    public static final int PUSH_AUDIO_CHANNLE_MONO = 1; //单声道
    public static final int PUSH_AUDIO_CHANNEL_STEREO = 2; //双声道
}
