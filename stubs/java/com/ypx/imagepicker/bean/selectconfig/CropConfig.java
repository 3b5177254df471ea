// Stand-in for YImagePicker (com.ypx.imagepicker): how a picture is cropped: the ratio, margin, shape and where it is saved.
package com.ypx.imagepicker.bean.selectconfig;

public class CropConfig extends BaseSelectConfig {
    public static final int STYLE_FILL = 1;
    public static final int STYLE_GAP = 2;

    private int cropRatioX = 1;
    private int cropRatioY = 1;
    private int cropRectMargin;
    private boolean saveInDCIM;
    private boolean isCircle;
    private int cropStyle = STYLE_FILL;
    private int cropGapBackgroundColor;
    private Object cropRestoreInfo;

    public void setCropRatio(int x, int y) {
        cropRatioX = x;
        cropRatioY = y;
    }

    public int getCropRatioX() {
        return cropRatioX;
    }

    public int getCropRatioY() {
        return cropRatioY;
    }

    public void setCropRectMargin(int margin) {
        cropRectMargin = margin;
    }

    public int getCropRectMargin() {
        return cropRectMargin;
    }

    public void saveInDCIM(boolean saveInDCIM) {
        this.saveInDCIM = saveInDCIM;
    }

    public boolean isSaveInDCIM() {
        return saveInDCIM;
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public void setCropStyle(int cropStyle) {
        this.cropStyle = cropStyle;
    }

    public int getCropStyle() {
        return cropStyle;
    }

    public void setCropGapBackgroundColor(int color) {
        cropGapBackgroundColor = color;
    }

    public int getCropGapBackgroundColor() {
        return cropGapBackgroundColor;
    }

    /** What a previous crop left to start from; null starts fresh. */
    public void setCropRestoreInfo(Object info) {
        cropRestoreInfo = info;
    }

    public Object getCropRestoreInfo() {
        return cropRestoreInfo;
    }
}
