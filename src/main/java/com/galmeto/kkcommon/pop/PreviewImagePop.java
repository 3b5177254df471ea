/*
 * Full-screen image viewer built on XPopup's ImageViewerPopupView that turns picker items or photo
 * records into the URL list the viewer pages through. Its save action asks for storage permission
 * and picks the image at the current page. It then loads that image as a bitmap with Glide and
 * writes it as a JPEG under the public Pictures directory. A single progress dialog is created
 * lazily, shown while the load runs and dismissed from either Glide callback.
 */
package com.galmeto.kkcommon.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.galmeto.commonbase.util.imagepicker.AppImagePicker;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.ypx.imagepicker.bean.ImageItem;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.permission.PermissionCallback;
import app.permission.PermissionMessages;
import app.permission.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewImagePop extends ImageViewerPopupView {
    public Context context;
    /**
     * Created lazily by showLoading and reused for every later save.
     */
    public CustomProgressDialog progressDialog;

    public PreviewImagePop(@NonNull Context context) {
        super(context);
        this.context = context;
        // Overrides the inherited viewer background colour with the kk_black_100 resource.
        bgColor = ResourceUtils.getColor(R.color.kk_black_100);
    }

    public void setImageItems(List<ImageItem> pickedItems) {
        // A null or empty list returns without calling setImageUrls, so any previously set URLs
        // stay in place.
        if (pickedItems != null && !pickedItems.isEmpty()) {
            List<Object> imgsList = new ArrayList<>();
            for (ImageItem item : pickedItems) {
                imgsList.add(AppImagePicker.resolvePath(context, item));
            }
            setImageUrls(imgsList);
        }
    }
    public void setPhotoNodes(List<PhotoNode> photoNodes) {
        if (photoNodes != null && !photoNodes.isEmpty()) {
            List<Object> imgsList = new ArrayList<>();
            for (PhotoNode item : photoNodes) {
                // Each node contributes its first non-empty source in the order photoUrl,
                // sourceFile, thumbUrl. A node with all three empty is skipped, so viewer indices
                // can drift from photoNodes indices.
                if (!TextUtils.isEmpty(item.photoUrl)) {
                    imgsList.add(item.photoUrl);
                } else if (!TextUtils.isEmpty(item.sourceFile)) {
                    imgsList.add(item.sourceFile);
                } else if (!TextUtils.isEmpty(item.thumbUrl)) {
                    imgsList.add(item.thumbUrl);
                }
            }
            setImageUrls(imgsList);
        }
    }

    @Override
    public void save() {
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        PermissionRequest.withActivity((Activity) context)
                .configure(true, true)
                .permissions(PermissionMessages.PermissionGroups.storagePermissions)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        if (urls != null && !urls.isEmpty()) {
                            // In infinite mode position can exceed the list size, so it is
                            // wrapped: with 3 URLs and position 7, 7 % 3 = 1 picks the second
                            // image.
                            Object img = urls.get(isInfinite ? position % urls.size() : position);
                            saveImage(img);
                        }
                    }

                    // Denial, including permanent denial, is ignored: nothing is saved and no
                    // message is shown.
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean permanentlyDenied) {
                    }
                });
    }

    public final void saveImage(Object imgPath) {
        // The dialog is shown before the asynchronous load so that both callbacks below can
        // dismiss it.
        showLoading();
        Glide.with(context)
                .asBitmap()
                .load(imgPath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        dismissLoading();
                        Util.showToastById(R.string.kk_error_file_not_found);
                        // Returning false lets Glide carry on with its normal failure handling
                        // after the toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        dismissLoading();
                        final String sdcardPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                        File destDir = new File(sdcardPath);
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }
                        // The file name is the current time in milliseconds, so two saves in the
                        // same millisecond would share a path.
                        String path = sdcardPath + "/" + context.getString(R.string.kk_app_name) + "/"
                                + System.currentTimeMillis() + ".jpg";
                        if (Util.saveBitmap(resource, path, Bitmap.CompressFormat.JPEG, 100)) {
                            Util.showToastOnUi(context.getString(R.string.kk_save_image) + path);
                        } else {
                            Util.showToastOnUi(context.getString(R.string.kk_Save_failed));
                        }

                        return false;
                    }
                }).submit();
    }

    public final void dismissLoading() {
        // The alive check skips the dismiss once the context is no longer alive.
        if (progressDialog != null && progressDialog.isShowing() && Util.isContextAlive(context)) {
            progressDialog.dismiss();
        }
    }

    public final void showLoading() {
        if (progressDialog == null) {
            progressDialog = Util.showProgressDialogSimple(getContext(),
                    getContext().getString(R.string.kk_loading));
        }
        if (!progressDialog.isShowing() && Util.isContextAlive(context)) {
            progressDialog.show();
        }
    }
}
