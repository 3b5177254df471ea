// Stand-in for YImagePicker (com.ypx.imagepicker): the colours, columns and views a presenter asks the picker to use.
package com.ypx.imagepicker.bean;

import com.ypx.imagepicker.views.PickerUiProvider;

public class PickerUiConfig {
    private int themeColor;
    private boolean translucentStatus;
    private int titleColor;
    private int bottomBarBackgroundColor;
    private int bottomTextColor;
    private int previewBackgroundColor;
    private int navigationBarColor;
    private int spanCount = 4;
    private int itemSpacing;
    private PickerUiProvider pickerUiProvider = new PickerUiProvider();

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public boolean isTranslucentStatus() {
        return translucentStatus;
    }

    public void setTranslucentStatus(boolean translucentStatus) {
        this.translucentStatus = translucentStatus;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getBottomBarBackgroundColor() {
        return bottomBarBackgroundColor;
    }

    public void setBottomBarBackgroundColor(int color) {
        this.bottomBarBackgroundColor = color;
    }

    public int getBottomTextColor() {
        return bottomTextColor;
    }

    public void setBottomTextColor(int bottomTextColor) {
        this.bottomTextColor = bottomTextColor;
    }

    public int getPreviewBackgroundColor() {
        return previewBackgroundColor;
    }

    public void setPreviewBackgroundColor(int color) {
        this.previewBackgroundColor = color;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public void setNavigationBarColor(int navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public PickerUiProvider getPickerUiProvider() {
        return pickerUiProvider;
    }

    public void setPickerUiProvider(PickerUiProvider pickerUiProvider) {
        this.pickerUiProvider = pickerUiProvider;
    }
}
