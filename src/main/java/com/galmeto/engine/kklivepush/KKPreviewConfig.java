package com.galmeto.engine.kklivepush;

import com.galmeto.engine.constant.BeautyFlag;

/**
 * Preview settings read once by the KKLiveEngine constructor. Changes made after construction do
 * not reach the engine. That constructor may swap width and height inside this object.
 */
public class KKPreviewConfig {
    //美颜类型
    private int beautyType = BeautyFlag.SENSEME_ENGINE;
    //美颜license路径
    private String licensePath;
    //美颜模型路径
    private String videoModelPath;
    //相机fps
    private int previewFps = 15;
    //相机宽
    private int previewWidth;
    //相机高
    private int previewHeight;
    //是否外部输入采集图像
    private  boolean bUseExternalTextureInput = true;

    //相机ID
    private int camID;

    /**
     * Get the beauty type.
     * @return The beauty type.
     * @see BeautyFlag
     */
    public int getBeautyType() {
        return beautyType;
    }

    /**
     * Get the license path.
     * @return The license path.
     */
    public String getLicensePath() {
        return licensePath;
    }

    /**
     * Get the preview fps.
     * @return The preview fps.
     */
    public int getPreviewFps() {
        return previewFps;
    }

    /**
     * Get the preview height.
     * @return The preview height.
     */
    public int getPreviewHeight() {
        return previewHeight;
    }
    /**
     * Get the preview width.
     * @return The preview width.
     */
    public int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * Get the path for the beauty model files.
     * @return The path for the beauty model files.
     */
    public String getVideoModelPath() {
        return videoModelPath;
    }

    /**
     * Set the beauty type for the KKpreview config.
     * @param beautyType The beauty type.
     * @see BeautyFlag
     */
    public void setBeautyType(int beautyType) {
        this.beautyType = beautyType;
    }

    /**
     * Set the path of the beauty license.
     * @param licensePath The path of the beauty license.
     */
    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    /**
     * Set the preview fps for the config.
     * @param previewFps The preview fps.
     */
    public void setPreviewFps(int previewFps) {
        this.previewFps = previewFps;
    }

    /**
     * Set the preview height for the config.
     * @param previewHeight The preview height.
     */
    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    /**
     * Set the preview width for the config.
     * @param previewWidth The preview width.
     */
    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    /**
     * Set the parameter to determine whether use the external texture input.
     * @param bUseExternalTextureInput Whether use the external texture input.
     */
    public void setUseExternalTextureInput(boolean bUseExternalTextureInput) {
        this.bUseExternalTextureInput = bUseExternalTextureInput;
    }

    /**
     * Set the video model path for the beauty config.
     * @param videoModelPath The video model path for the beauty config.
     */
    public void setVideoModelPath(String videoModelPath) {
        this.videoModelPath = videoModelPath;
    }

    @Override
    public String toString() {
        return "KKPreviewConfig{" +
                "beautyType=" + beautyType +
                ", licensePath='" + licensePath + '\'' +
                ", videoModelPath='" + videoModelPath + '\'' +
                ", previewFps=" + previewFps +
                ", previewWidth=" + previewWidth +
                ", previewHeight=" + previewHeight +
                ", bUseExternalTextureInput=" + bUseExternalTextureInput +
                '}';
    }
    /**
     * Get the result for using external input.
     * @return Whether use external texture input.
     */
    public boolean useExternalTextureInput() {
        return bUseExternalTextureInput;
    }
}
