/*
 * Integer keys naming individual beauty adjustments, matching the int key parameter of
 * Previewer.setBeautyParam.
 */
package com.galmeto.engine.previewer;

/**
 * @Description 美颜参数 key type
 */
public class BeautyParamType {

    /**
     * 红润强度
     */
    public static final int REDDEN_STRENGTH = 1;

    /**
     * smooth mode
     */
    public static final int SMOOTH_MODE = 2;

    /**
     * 磨皮强度
     */
    public static final int SMOOTH_STRENGTH = 3;

    /**
     * 美白强度
     */
    public static final int WHITEN_STRENGTH = 4;

    /**
     * 美白强度
     */
    public static final int WHITEN3_STRENGTH = 17;

    /**
     * Keys are not contiguous in declaration order: WHITEN3_STRENGTH is 17 while the rest run 1 to
     * 11, so arrays or loops must not assume a dense range.
     */
    public static final int ENLARGE_EYE_RATIO = 5;

    public static final int SHRINK_FACE_RATIO = 6;

    public static final int SHRINK_JAW_RATIO = 7;

    public static final int CONSTRACT_STRENGTH = 8;

    public static final int SATURATION_STRENGTH = 9;

    public static final int DEHIGHLIGHT_STRENGTH = 10;

    /**
     * 瘦脸
     */
    public static final int ST_BEAUTIFY_NARROW_FACE_STRENGTH = 11;
}
