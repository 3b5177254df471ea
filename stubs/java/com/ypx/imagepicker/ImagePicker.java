// Stand-in for YImagePicker (com.ypx.imagepicker): the entry to pick, take and crop pictures.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.Set;

public final class ImagePicker {
    private ImagePicker() {
    }

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /** Takes a photo with the camera; imageName is unused here, the file gets a time-stamped name. */
    public static void takePhoto(Activity activity, String imageName, boolean isCopyInDCIM, OnImagePickCompleteListener listener) {
        PickerFragment fragment = prepare(activity, null, listener, null, null, 1, null);
        fragment.saveInDCIM = isCopyInDCIM;
        fragment.takePhoto();
    }

    public static void takePhotoAndCrop(Activity activity, IPickerPresenter presenter, CropConfig cropConfig, OnImagePickCompleteListener listener) {
        prepare(activity, presenter, listener, null, null, 1, cropConfig).takePhoto();
    }

    /** Runs a pick for a builder; videos outside the duration bounds (milliseconds) are not picked. */
    public static void start(Activity activity, IPickerPresenter presenter, OnImagePickCompleteListener listener,
                      Set<MimeType> mimeTypes, Set<MimeType> filterMimeTypes, int maxCount, CropConfig cropConfig,
                      long minVideoDuration, long maxVideoDuration) {
        PickerFragment fragment = prepare(activity, presenter, listener, mimeTypes, filterMimeTypes, maxCount, cropConfig);
        fragment.minVideoDuration = minVideoDuration;
        fragment.maxVideoDuration = maxVideoDuration;
        // Unlike YImagePicker, which opens its own grid of media, this stub hands the choice to
        // the system's picker, so the presenter's styling and an in-grid camera tile do not apply.
        fragment.pick();
    }

    private static PickerFragment prepare(Activity activity, IPickerPresenter presenter, OnImagePickCompleteListener listener,
                                          Set<MimeType> mimeTypes, Set<MimeType> filterMimeTypes, int maxCount, CropConfig cropConfig) {
        PickerFragment fragment = PickerFragment.attach(activity);
        fragment.presenter = presenter;
        fragment.listener = listener;
        fragment.mimeTypes = mimeTypes;
        fragment.filterMimeTypes = filterMimeTypes;
        fragment.maxCount = Math.max(1, maxCount);
        fragment.cropConfig = cropConfig;
        fragment.saveInDCIM = false;
        fragment.minVideoDuration = 0;
        fragment.maxVideoDuration = Long.MAX_VALUE;
        return fragment;
    }
}
