// Stand-in for YImagePicker (com.ypx.imagepicker): collects the options of a pick (count, types, crop) and starts it.
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private final CropConfig config = new CropConfig();
    private final Set<MimeType> filterMimeTypes = new HashSet<>();
    private ArrayList<ImageItem> lastImageList = new ArrayList<>();
    private boolean preview;
    private boolean original;
    private boolean videoSinglePick;
    private int selectMode;
    private long minVideoDuration;
    private long maxVideoDuration = Long.MAX_VALUE;

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        config.setMaxCount(maxCount);
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        config.setColumnCount(columnCount);
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        config.setMimeTypes(mimeTypes);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        filterMimeTypes.addAll(Arrays.asList(mimeTypes));
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        config.setShowCamera(showCamera);
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        this.original = original;
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        this.videoSinglePick = videoSinglePick;
        return this;
    }

    /** Shorter videos (milliseconds) are not picked. */
    public MultiPickerBuilder setMinVideoDuration(long duration) {
        this.minVideoDuration = duration;
        return this;
    }

    /** Longer videos (milliseconds) are not picked. */
    public MultiPickerBuilder setMaxVideoDuration(long duration) {
        this.maxVideoDuration = duration;
        return this;
    }

    /** The items picked before, kept selected. */
    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> imageList) {
        this.lastImageList = imageList == null ? new ArrayList<>() : imageList;
        return this;
    }

    public MultiPickerBuilder setCropRatio(int x, int y) {
        config.setCropRatio(x, y);
        return this;
    }

    public MultiPickerBuilder cropRectMinMargin(int margin) {
        config.setCropRectMargin(margin);
        return this;
    }

    public MultiPickerBuilder cropStyle(int style) {
        config.setCropStyle(style);
        return this;
    }

    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        config.setCropGapBackgroundColor(color);
        return this;
    }

    public MultiPickerBuilder cropSaveInDCIM(boolean saveInDCIM) {
        config.saveInDCIM(saveInDCIM);
        return this;
    }

    /**
     * Only the types, filter set, count and video bounds reach ImagePicker.start; column count,
     * camera tile, preview, original, single-video, select mode and the last selection are stored
     * but read nowhere here, unlike YImagePicker, whose picker screen applies them.
     */
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        ImagePicker.start(activity, presenter, listener, config.getMimeTypes(), filterMimeTypes, config.getMaxCount(), null,
                minVideoDuration, maxVideoDuration);
    }

    /** Picks one picture and crops it as configured. */
    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        ImagePicker.start(activity, presenter, listener, config.getMimeTypes(), filterMimeTypes, 1, config, 0, Long.MAX_VALUE);
    }
}
