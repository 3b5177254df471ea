/*
 * A fixed table of live-push video presets; each carries encoding size, frame rate and rate, plus
 * the matching transcoding values. getPushConfig copies one constant into a new PushEngineConfig.
 * getSinglePushConfigs gathers those copies for the constants whose type is 100. The type field
 * groups presets: 100 for the single-stream sizes, and 200, 300, 400 and 500 for the remaining
 * modes.
 */
package com.galmeto.commonpush.structs;

import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播推流参数
 */
public enum PushEnginParamType {
    /**
     * From P360 through MULTI_VIDEO, id equals type × 1000 + encodingW; for example P720 gives 100
     * × 1000 + 720 = 100720.
     */
    P360(100360, 100, 360, 640, 15, 800000, 360, 640, 15, 800000, 0),
    /**
     * P480 is the only constant with isDefault set to 1.
     */
    P480(100480, 100, 480, 854, 24, 1000000, 480, 854, 24, 1000000, 1),
    P540(100540, 100, 540, 960, 24, 1300000, 540, 960, 24, 1300000, 0),
    P720(100720, 100, 720, 1280, 24, 2000000, 720, 1280, 24, 2000000, 0),
    /**
     * MIC_LINE carries zero for every transcoding value.
     */
    MIC_LINE(200180, 200, 180, 320, 15, 280000, 0, 0, 0, 0, 0),
    PK_MODE(300360, 300, 360, 640, 15, 800000, 720, 640, 15, 1300000, 0),
    MULTI_VIDEO(400180, 400, 180, 320, 15, 280000, 800, 600, 15, 800000, 0),
    AUDIO(400180, 500, 16, 16, 15, 1000, 16, 16, 15, 1000, 0);

    public int id;
    public int type;
    public int encodingW;
    public int encodingH;
    public int encodingFps;
    public int encodingRating;
    public int transcodingW;
    public int transcodingH;
    public int transcodingFps;
    public int transcodingRating;
    public int isDefault;

    /**
     * @param id 编码像素id
     * @param type 编码像素类型
     * @param encodingW 编码宽,出流像素宽
     * @param encodingH 编码高,出流像素高
     * @param encodingFps 编码fps,出流帧率
     * @param encodingRating 编码码率,出流码率
     * @param transcodingW 转码宽
     * @param transcodingH 转码高
     * @param transcodingFps 转码fps
     * @param transcodingRating 转码码率
     * @param isDefault 是否为默认推流参数,0:不是，1是
     */
    PushEnginParamType(int id, int type, int encodingW, int encodingH, int encodingFps, int encodingRating, int transcodingW, int transcodingH, int transcodingFps, int transcodingRating, int isDefault) {
        this.id = id;
        this.type = type;
        this.encodingW = encodingW;
        this.encodingH = encodingH;
        this.encodingFps = encodingFps;
        this.encodingRating = encodingRating;
        this.transcodingW = transcodingW;
        this.transcodingH = transcodingH;
        this.transcodingFps = transcodingFps;
        this.transcodingRating = transcodingRating;
        this.isDefault = isDefault;
    }

    public int getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public int getEncodingW() {
        return this.encodingW;
    }

    public int getEncodingH() {
        return this.encodingH;
    }

    public int getEncodingFps() {
        return this.encodingFps;
    }

    public int getEncodingRating() {
        return this.encodingRating;
    }

    public int getTranscodingW() {
        return this.transcodingW;
    }

    public int getTranscodingH() {
        return this.transcodingH;
    }

    public int getTranscodingFps() {
        return this.transcodingFps;
    }

    public int getTranscodingRating() {
        return this.transcodingRating;
    }

    /**
     * Builds a new config on every call, so a caller may change the returned object without
     * touching the enum constant.
     */
    public PushEngineConfigs.PushEngineConfig getPushConfig() {
        PushEngineConfigs.PushEngineConfig config = new PushEngineConfigs.PushEngineConfig();
        config.id = this.id;
        config.type = this.type;
        config.encodingW = this.encodingW;
        config.encodingH = this.encodingH;
        config.encodingFps = this.encodingFps;
        config.encodingRating = this.encodingRating;
        config.transcodingW = this.transcodingW;
        config.transcodingH = this.transcodingH;
        config.transcodingFps = this.transcodingFps;
        config.transcodingRating = this.transcodingRating;
        config.isDefault = this.isDefault;
        return config;
    }

    /**
     * Walks values() in declaration order, so the list holds P360, P480, P540 and P720 in that
     * order. The list is rebuilt on each call.
     */
    public static List<PushEngineConfigs.PushEngineConfig> getSinglePushConfigs() {
        List<PushEngineConfigs.PushEngineConfig> configList = new ArrayList();
        PushEnginParamType[] paramTypes = values();

        for (PushEnginParamType pushEnginParamType : paramTypes) {
            // Types 200 to 500 are left out, so MIC_LINE, PK_MODE, MULTI_VIDEO and AUDIO never
            // appear in the list.
            if (pushEnginParamType.getType() == 100) {
                configList.add(pushEnginParamType.getPushConfig());
            }
        }
        return configList;
    }
}
