/*
 * Wraps the ypx image picker so a screen can get photos or one video back through a single
 * callback object. A caller builds one instance per Activity and adjusts crop mode, count and the
 * prior selection through the public fields or setters. It then asks for permissions, shows the
 * camera/gallery dialog, or calls a pick method directly. Every launch path ends in the same
 * dispatch: a non-empty result gives onItemPicked with the first item and then onResult with the
 * whole list, an empty one gives onError, and a cancel gives onCancel. The static cachePath,
 * rewritten by each constructor, is where compressImage writes its output.
 */
package com.galmeto.commonbase.util.imagepicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galmeto.commonbase.R;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import app.core.common.util.compress.CompressListener;
import app.core.common.util.compress.ImageCompressor;
import app.res.AppUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用级图片/视频选择器，封装 com.ypx.imagepicker 的常用流程：
 * 权限申请、选择结果分发、裁剪和压缩等辅助方法。
 */
public class AppImagePicker {
    /**
     * Context for permission requests, the source dialog, the picker screens and compression; set
     * once by the constructor.
     */
    public Activity activity;
    /**
     * Only the non-crop gallery pick reads this limit; the crop branch ignores it and pickVideo
     * forces 1.
     */
    public int maxCount = 1;
    /**
     * Switches pickImages between a cropping single pick and a plain multi pick, and cropOrCapture
     * between capture-and-crop and plain capture.
     */
    public boolean cropMode = false;
    /**
     * Handed to the gallery and video pickers as the previous selection; nothing here assigns it,
     * so it stays null unless a caller sets it.
     */
    public ArrayList<ImageItem> selectedItems;
    /**
     * 1000 * 60 = 60000, one minute in milliseconds, passed to the video picker as the longest
     * clip allowed.
     */
    public long maxDuration = 1000 * 60;
    /**
     * 1000 * 5 = 5000, five seconds in milliseconds, the shortest clip the video picker accepts.
     */
    public long minDuration = 1000 * 5;
    /**
     * Static, so all instances share it and the most recently constructed one decides where
     * compressImage writes.
     */
    public static String cachePath="";
    /**
     * 获取选中项对应的文件路径，uri 形式时转换为真实路径。
     * @param context
     * @param imageItem 选中的图片
     * @return 文件路径，imageItem 为空时返回 null
     */
    public static String resolvePath(Context context, ImageItem imageItem){
        if (imageItem == null) return null;
        // Uri-backed items are turned into a file path through AppUtils; plain items already carry
        // one in path.
        return imageItem.isUriPath()?AppUtils.getFilePathFromUri(context,imageItem.getUri()):imageItem.path;
    }
    public  static String getCacheDir(Context context) {
        String path = "";
        // Above API 28 the folder sits under the app's own external Pictures directory; older
        // versions use the shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/cache/luban/";
        }else {
            path = Environment.getExternalStorageDirectory() + "/cache/luban/";
        }
        File file = new File(path);
        // Creates any missing parent folders so the compressor can write straight into the
        // returned path.
        file.mkdirs();//创建文件夹
        return path;
    }
    /**
     * 结果分发回调，涵盖多张结果、单张结果以及错误与取消分支。
     */
    public interface PickCallback {
        /**
         * Called right after onItemPicked with the full list the picker returned; never called
         * with an empty or null list.
         */
        void onResult(List<ImageItem> itemList);
        /**
         * Receives only the first item of a result and always fires before onResult.
         */
        void onItemPicked(ImageItem imageItem);
        /**
         * Receives the dialog row index, 0 for camera and 1 for gallery, before that source opens.
         */
        void onSourceSelected(int source);
        /**
         * Gets the picker's own error message, or the MEDIA_NOT_FOUND message when the picker
         * completes with no items.
         */
        void onError(String msg);
        /**
         * Fired when the user backs out; plain capture also routes the OTHER error code here.
         */
        void onCancel();
    }

    public AppImagePicker(Activity activity) {
        this.activity = activity;
        // Every construction recomputes and overwrites the shared static cachePath.
        cachePath=getCacheDir(activity);
    }

    public static AppImagePicker create(@NonNull Activity activity) {
        // Same as calling the constructor, so it also resets cachePath.
        return new AppImagePicker(activity);
    }

    /**
     * 是否开启裁剪模式。
     */
    public AppImagePicker setCrop(boolean cropMode) {
        this.cropMode = cropMode;
        return this;
    }

    /**
     * 多选时的最大数量，单选默认为 1。
     */
    public AppImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Asks for camera and storage permissions, and the picker opens once they are granted.
     */
    @SuppressLint("CheckResult")
    public void requestPickPermissions(PickCallback callback) {
        // When the request is denied the subscriber skips the picker and nothing reaches the
        // callback, so callers get neither onCancel nor onError.
        RxPermissions permissionRequester = new RxPermissions(activity);
        // Camera is requested together with storage because the gallery picker shows a camera
        // entry.
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((aBoolean) -> {
                    onPickPermissionGranted(callback,aBoolean);
                });
    }

    @SuppressLint("CheckResult")
    public void requestCropPermissions(PickCallback callback) {
        RxPermissions permissionRequester = new RxPermissions(activity);
        // Same three permissions as the pick flow; success goes to cropOrCapture, which opens the
        // camera.
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((aBoolean) -> {
                    onCropPermissionGranted(callback,aBoolean);
                });
    }

    public void requestVideoPermissions(PickCallback callback) {
        RxPermissions permissionRequester = new RxPermissions(activity);
        // Video picking asks for storage only; no camera permission is requested on this path.
        permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((aBoolean) -> {
            onVideoPermissionGranted(callback,aBoolean);
        });
    }

    private void onPickPermissionGranted(PickCallback callback, Boolean aBoolean) throws Exception {
        // RxPermissions emits true only when every requested permission was granted.
        if (aBoolean) {
            pickImages(callback);
        }
    }


    private void onCropPermissionGranted(PickCallback callback, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            cropOrCapture(callback);
        }
    }

    private void onVideoPermissionGranted(PickCallback callback, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            pickVideo(callback);
        }
    }

    /**
     * 弹出拍照/相册选择框。
     * @param callback 选择回调，可能为空。
     */
    public void showSourceDialog(PickCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .items(
                        AppUtils.getString(R.string.take_photo_camera),
                        AppUtils.getString(R.string.take_photo_grallery)
                )
                .itemsCallback((dialog, itemView, which, text) -> {
                    // Passing which through lets onSourceChosen map the tapped row to a source.
                    onSourceChosen(callback, dialog, itemView, which, text);
                });
        MaterialDialog dialog = builder.build();
        // The dialog is built either way but shown only while the Activity is alive, so it never
        // attaches to a finished window.
        if (AppUtils.isContextAlive(activity))
            dialog.show();
    }


    private void onSourceChosen(PickCallback callback, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        if (null != callback) {
            // The source is reported before the picker opens, so a caller can record it even if
            // the pick is later cancelled.
            callback.onSourceSelected(which);
        }
        // Row 0 is the camera entry and row 1 the gallery entry, in the order the items are listed
        // in showSourceDialog.
        switch (which) {
            case 0:
                cropOrCapture(callback);
                break;
            case 1:
                pickImages(callback);
            default:
                break;
        }
    }


    public final void pickImages(PickCallback callback) {
        if (cropMode) {
            // Gallery crop: GIFs hidden, square 1:1 box with a minimum margin of 100 / 2 = 50,
            // result not saved to DCIM.
            ImagePicker
                    .withMulti(new KKPickerPresenter())
                    .mimeTypes(MimeType.ofImage())
                    .filterMimeTypes(MimeType.GIF)

                    .cropSaveInDCIM(false)
                    .setCropRatio(1, 1)
                    .cropRectMinMargin(100 / 2)


                    .showCamera(true)
                    .cropStyle(1)

                    .setLastImageList(selectedItems)
                    .cropGapBackgroundColor(0)
                    .crop(activity, new OnImagePickCompleteListener2() {
                        @Override
                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                            // With no callback the result is dropped silently.
                            if(null!=callback){
                                if (null != items && !items.isEmpty()) {
                                    // The first item goes to onItemPicked before the list goes to
                                    // onResult, so single-image callers can ignore onResult.
                                    ImageItem imageItem = items.get(0);
                                    callback.onItemPicked(imageItem);
                                    callback.onResult(items);
                                }else{
                                    // Also reached when the picker completes with a null list.
                                    callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                                }
                            }

                        }
                        @Override
                        public void onPickFailed(PickerError error) {
                            if (callback == null) {
                                return;
                            }
                            // Cancel is told apart from real failures by comparing codes, so it
                            // goes to onCancel instead of onError.
                            if (error.getCode() == PickerError.CANCEL.getCode()) {
                                callback.onCancel();
                            } else {
                                callback.onError(error.getMessage());
                            }
                        }
                    });
        } else {
            // Plain gallery pick of up to maxCount images with preview and the original-size
            // option, GIFs filtered out.
            ImagePicker
                    .withMulti(new KKPickerPresenter())
                    .setMaxCount(maxCount)
                    .mimeTypes(MimeType.ofImage())
                    .filterMimeTypes(MimeType.GIF)
                    .showCamera(true)
                    .setPreview(true)
                    .setOriginal(true)
                    .setVideoSinglePick(false)
                    .setSelectMode(0)

                    .setLastImageList(selectedItems)
                    .pick(activity, new OnImagePickCompleteListener2() {
                        @Override
                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                            if(null!=callback){
                                if (null != items && !items.isEmpty()) {
                                    ImageItem imageItem = items.get(0);
                                    callback.onItemPicked(imageItem);
                                    callback.onResult(items);
                                }else{
                                    callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                                }
                            }

                        }
                        @Override
                        public void onPickFailed(PickerError error) {
                            if (callback == null) {
                                return;
                            }
                            if (error.getCode() == PickerError.CANCEL.getCode()) {
                                callback.onCancel();
                            } else {
                                callback.onError(error.getMessage());
                            }
                        }
                    });

        }

    }


    public final void cropOrCapture(PickCallback callback) {

        if (cropMode) {
            // Capture-and-crop uses a square box with a margin of 100, twice the 50 used by the
            // gallery crop.
            CropConfig cropConfig = new CropConfig();
            cropConfig.setCropRestoreInfo(null);
            cropConfig.setCropRatio(1, 1);   //裁剪比例 1:1
            cropConfig.setCropRectMargin(100);
            cropConfig.saveInDCIM(false);    //是否保存到 DCIM 目录
            cropConfig.setCircle(false);     //是否圆形裁剪
            cropConfig.setCropStyle(1);
            // Color.TRANSPARENT is 0, so the gap colour matches the 0 given to
            // cropGapBackgroundColor in the gallery crop.
            cropConfig.setCropGapBackgroundColor(Color.TRANSPARENT);
            ImagePicker.takePhotoAndCrop(activity, new KKPickerPresenter(), cropConfig,
                    new OnImagePickCompleteListener2() {
                        @Override
                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                            if (callback != null) {
                                if (null != items && !items.isEmpty()) {
                                    ImageItem imageItem = items.get(0);
                                    callback.onItemPicked(imageItem);
                                    callback.onResult(items);
                                } else {
                                    callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                                }
                            }
                        }

                        /**
                         * 图片选择失败，取消时回调 onCancel，其它情况回调 onError
                         * @param error
                         */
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
            // Plain capture opens the camera with no crop step.
            ImagePicker.takePhoto(activity, null, true, new OnImagePickCompleteListener2() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                    if (null != callback) {
                        if (null != items && !items.isEmpty()) {
                            ImageItem imageItem = items.get(0);
                            callback.onItemPicked(imageItem);
                            callback.onResult(items);
                        } else {
                            callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                        }
                    }
                }

                @Override
                public void onPickFailed(PickerError error) {
                    if (callback == null) {
                        return;
                    }
                    // Unlike the other flows, the OTHER code also counts as a cancel here, so that
                    // error never reaches onError.
                    if (error.getCode() == PickerError.CANCEL.getCode()
                            || error.getCode() == PickerError.OTHER.getCode()) {
                        callback.onCancel();
                    } else {
                        callback.onError(error.getMessage());
                    }
                }
            });
        }


    }

    public final void pickVideo(PickCallback callback) {
        // Single-video pick: count forced to 1, clips limited to the range from minDuration to
        // maxDuration, with preview and a camera entry.
        ImagePicker
                .withMulti(new KKPickerPresenter())
                .mimeTypes(MimeType.ofVideo())
                .setLastImageList(selectedItems)

                .setPreview(true)
                .showCamera(true)
                .setMaxCount(1)
                .setMinVideoDuration(minDuration)
                .setMaxVideoDuration(maxDuration)
                .pick(activity, new OnImagePickCompleteListener2() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (null != callback) {
                            if (null != items && !items.isEmpty()) {
                                // Same dispatch order as the image flows: first item, then the
                                // whole list.
                                ImageItem imageItem = items.get(0);
                                callback.onItemPicked(imageItem);
                                callback.onResult(items);
                            } else {
                                callback.onError(PickerError.MEDIA_NOT_FOUND.getMessage());
                            }
                        }
                    }

                    /**
                     * 视频选择失败，取消时回调 onCancel，其它情况回调 onError
                     * @param error
                     */
                    @Override
                    public void onPickFailed(PickerError error) {
                        if (callback == null) {
                            return;
                        }
                        // Only the CANCEL code maps to onCancel here; OTHER goes to onError,
                        // unlike plain capture.
                        if (error.getCode() == PickerError.CANCEL.getCode()) {
                            callback.onCancel();
                        } else {
                            callback.onError(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 压缩图片,
     * @param listener 监听压缩是否完成
     */
    public void compressImage(String path, final CompressListener listener) {

    // Compresses one path at quality 100 into the shared cachePath folder.
    ImageCompressor.with(activity)
            .load(path)
            .setQuality(100)
            .setTargetDir(cachePath)
            .filter(s -> !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif"))
            .setListener(new CompressListener() {
                @Override
                public void onSuccess(File file) {
                    if (listener != null) {
                        listener.onSuccess(file);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            }).launch();
    }
}
