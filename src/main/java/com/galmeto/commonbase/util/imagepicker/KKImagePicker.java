/*
 * Wraps an image-picker library so a screen can choose gallery images or take a photo and get
 * results back through one callback interface. The Activity given at construction hosts both the
 * picker screens and the permission requests. Two fields set before a call decide the flow.
 * cropEnabled switches both pickImage and cropImage to a 1:1 crop flow, while maxCount limits only
 * the non-crop gallery pick. Every completion listener reports a result as onImagePicked with the
 * first item and then onImagesPicked with the full list, an empty result as onError, and a cancel
 * code as onCancel.
 */
package com.galmeto.commonbase.util.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.galmeto.commonbase.base.LibApplication;

import app.res.AppUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class KKImagePicker {
    /**
     * Host activity; every picker launch and every RxPermissions request in this class uses it.
     */
    public Activity activity;

    /**
     * Upper limit on selections, starting at 1; only the non-crop branch of pickImage reads it,
     * and the crop branch ignores it.
     */
    public int maxCount = 1;

    /**
     * Previously chosen items, handed to the picker through setLastImageList in both pickImage
     * branches. No method here assigns it, so it is null unless it is set from outside.
     */
    public ArrayList<ImageItem> selectedImages;

    /**
     * Selects the crop flow in both pickImage and cropImage. It is false by default and has no
     * setter here, so it changes only through a direct field write.
     */
    public boolean cropEnabled;

    public KKImagePicker(@NonNull Activity activity) {
        this.activity = activity;
        String FILE_CACHE_DIR = Environment.getExternalStorageDirectory().toString() + "/" + LibApplication.getAppContext().getPackageName() + "cache/luban/";
    }

    /**
     * Items backed by a content Uri are resolved through AppUtils.getFilePathFromUri; other items
     * return their path field. A null item yields null instead of throwing.
     */
    public static String getImagePath(Context context, ImageItem item) {
        if (item == null) {
            return null;
        } else {
            return item.isUriPath() ? AppUtils.getFilePathFromUri(context, item.getUri()) : item.path;
        }
    }

    public static KKImagePicker create(@NonNull Activity activity) {
        return new KKImagePicker(activity);
    }

    /**
     * Opens the gallery picker. The result reaches callback asynchronously, and with a null
     * callback, results and errors are dropped.
     */
    public final void pickImage(ImagePickCallback callback) {
        if (cropEnabled) {
            // Crop branch: the chosen image goes through a crop screen fixed to a 1:1 ratio, with
            // GIFs excluded and the camera tile shown; maxCount is not applied.
            MultiPickerBuilder imagePicker = ImagePicker.withMulti(new KKPickerPresenter());

            imagePicker.mimeTypes(MimeType.ofImage());
            imagePicker.filterMimeTypes(MimeType.GIF);
            imagePicker.cropSaveInDCIM(false);
            imagePicker.setCropRatio(1, 1);
            imagePicker.cropRectMinMargin(50);
            imagePicker.showCamera(true);
            imagePicker.cropStyle(1);
            imagePicker.setLastImageList(selectedImages);
            imagePicker.cropGapBackgroundColor(0);
            // On success, the first item is passed as the single result and the whole list
            // follows. A null or empty list is reported as a not-found error instead.
            imagePicker.crop(activity, new OnImagePickCompleteListener2() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                    if (callback != null) {
                        if (items != null && !items.isEmpty()) {
                            ImageItem imageItem = items.get(0);
                            callback.onImagePicked(imageItem);
                            callback.onImagesPicked(items);
                        } else {
                            callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                        }
                    }
                }

                @Override
                public void onPickFailed(PickerError error) {
                    if (callback == null) return;
                    // Only the library's cancel code maps to onCancel; every other failure reaches
                    // onError with its message.
                    if (error.getCode() == PickerError.CANCEL.getCode()) {
                        callback.onCancel();
                    } else {
                        callback.onError(error.getMessage());
                    }
                }
            });

        } else {
            // Multi-select branch: up to maxCount images, with preview and the camera tile enabled
            // and GIFs filtered out.
            MultiPickerBuilder imagePicker = ImagePicker.withMulti(new KKPickerPresenter());

            imagePicker.setMaxCount(maxCount);
            imagePicker.mimeTypes(MimeType.ofImage());
            imagePicker.filterMimeTypes(MimeType.GIF);
            imagePicker.showCamera(true);
            imagePicker.setPreview(true);
            imagePicker.setOriginal(true);
            imagePicker.setVideoSinglePick(false);
            imagePicker.setSelectMode(0);
            imagePicker.setLastImageList(selectedImages);

            // Uses the same result mapping as the crop branch. For example, with maxCount 3 and
            // two photos chosen, onImagePicked gets the first photo and onImagesPicked gets both.
            imagePicker.pick(activity, new OnImagePickCompleteListener2() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                    if (callback != null) {
                        if (items != null && !items.isEmpty()) {
                            ImageItem imageItem = items.get(0);
                            callback.onImagePicked(imageItem);
                            callback.onImagesPicked(items);
                        } else {
                            callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                        }
                    }
                }

                @Override
                public void onPickFailed(PickerError error) {
                    if (callback == null) return;
                    if (error.getCode() == PickerError.CANCEL.getCode()) {
                        callback.onCancel();
                    } else {
                        callback.onError(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Takes a new photo with the camera. When cropEnabled is set, the photo goes straight into a
     * 1:1 crop screen; otherwise the plain capture is returned.
     */
    public final void cropImage(ImagePickCallback callback) {
        if (cropEnabled) {
            CropConfig cropConfig = new CropConfig();

            // No saved crop state is restored, so each crop starts fresh.
            cropConfig.setCropRestoreInfo(null);
            cropConfig.setCropRatio(1, 1);//裁剪时，是否固定裁剪比例
            cropConfig.setCropRectMargin(100);//裁剪框和整个cropView的距离
            cropConfig.saveInDCIM(false);//是否保存到相册目录
            cropConfig.setCircle(false);//裁剪的是否是圆形/椭圆

            cropConfig.setCropStyle(1);
            cropConfig.setCropGapBackgroundColor(Color.TRANSPARENT);//设置裁剪框之间的背景色

            ImagePicker.takePhotoAndCrop(activity, new KKPickerPresenter(), cropConfig, new OnImagePickCompleteListener2() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                    if (callback != null) {
                        if (items != null && !items.isEmpty()) {
                            ImageItem imageItem = items.get(0);
                            callback.onImagePicked(imageItem);
                            callback.onImagesPicked(items);
                        } else {
                            callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                        }
                    }
                }

                @Override
                public void onPickFailed(PickerError error) {
                    if (callback != null) {
                        if (error.getCode() == PickerError.CANCEL.getCode()) {
                            callback.onCancel();
                        } else {
                            callback.onError(error.getMessage());
                        }
                    }
                }
            });
        } else {
            ImagePicker.takePhoto(activity, null, true, new OnImagePickCompleteListener2() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                    if (callback != null) {
                        if (items != null && !items.isEmpty()) {
                            ImageItem imageItem = items.get(0);
                            callback.onImagePicked(imageItem);
                            callback.onImagesPicked(items);
                        } else {
                            callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                        }
                    }
                }

                @Override
                public void onPickFailed(PickerError error) {
                    if (callback == null) return;
                    // Unlike the other listeners, this one also treats the OTHER code as a cancel,
                    // so only the remaining error codes reach onError.
                    if (error.getCode() == PickerError.CANCEL.getCode() || error.getCode() == PickerError.OTHER.getCode()) {
                        callback.onCancel();
                    } else {
                        callback.onError(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Requests camera and both storage permissions, then calls pickImage from the subscriber once
     * the Boolean result is delivered.
     */
    public void pickImageWithPermission(ImagePickCallback callback) {
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    pickImage(callback);
                });
    }

    public void cropImageWithPermission(ImagePickCallback callback) {
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                   // RxPermissions emits true only when all three permissions are granted. On a
                   // denial nothing is called, so the callback receives neither a cancel nor an
                   // error.
                   if(aBoolean) {
                       cropImage(callback);
                   }
                });
    }

    /**
     * Fluent setter; only the non-crop branch of pickImage reads the value.
     */
    public KKImagePicker setMaxCount(int maxCount){
        this.maxCount = maxCount;
        return this;
    }

    /**
     * On success, onImagePicked is called before onImagesPicked, and for a single result both
     * receive the same item.
     */
    public interface ImagePickCallback {
        void onImagesPicked(List<ImageItem> imagePicked);

        void onImagePicked(ImageItem imagePicked);

        void onCancel();

        void onError(String error);
    }
}
