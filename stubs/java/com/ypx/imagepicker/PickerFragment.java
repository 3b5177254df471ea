// Stand-in for YImagePicker (com.ypx.imagepicker): a headless fragment that runs the system's picker or camera and hands back ImageItems, cropped when asked.
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

@SuppressWarnings("deprecation")
public class PickerFragment extends Fragment {
    private static final String TAG = "YImagePickerFragment";
    private static final int REQUEST_PICK = 1301;
    private static final int REQUEST_CAMERA = 1302;

    IPickerPresenter presenter;
    OnImagePickCompleteListener listener;
    Set<MimeType> mimeTypes;
    Set<MimeType> filterMimeTypes;
    int maxCount = 1;
    CropConfig cropConfig;
    boolean saveInDCIM;
    long minVideoDuration;
    long maxVideoDuration = Long.MAX_VALUE;

    static PickerFragment attach(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        PickerFragment fragment = (PickerFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PickerFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        boolean images = mimeTypes == null || allMatch("image");
        boolean videos = mimeTypes != null && allMatch("video");
        intent.setType(images ? "image/*" : videos ? "video/*" : "*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        startForResult(intent, REQUEST_PICK);
    }

    void takePhoto() {
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    private boolean allMatch(String prefix) {
        for (MimeType m : mimeTypes) if (!m.toString().startsWith(prefix)) return false;
        return true;
    }

    private void startForResult(Intent intent, int request) {
        try {
            startActivityForResult(intent, request);
        } catch (android.content.ActivityNotFoundException e) {
            fail(PickerError.OTHER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA) return;
        if (resultCode != Activity.RESULT_OK) {
            fail(PickerError.CANCEL);
            return;
        }
        try {
            ArrayList<ImageItem> items = new ArrayList<>();
            if (requestCode == REQUEST_CAMERA) {
                Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (photo == null) {
                    fail(PickerError.TAKE_PHOTO_FAILED);
                    return;
                }
                items.add(itemOf(save(photo, "photo_")));
            } else if (data != null) {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        addIfAllowed(items, data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    addIfAllowed(items, data.getData());
                }
            }
            // The system picker sets no limit on how many items may be chosen, so extras are cut
            // here after the tip, whereas YImagePicker stops selection at the limit in its grid;
            // for example, 5 picked with maxCount 3 keeps the first 3.
            if (items.size() > maxCount) {
                if (presenter != null) presenter.overMaxCountTip(getActivity(), maxCount);
                items = new ArrayList<>(items.subList(0, maxCount));
            }
            if (items.isEmpty()) {
                fail(PickerError.MEDIA_NOT_FOUND);
                return;
            }
            if (cropConfig != null) {
                // No crop screen is shown and the first item is cut without asking, whereas
                // YImagePicker lets the user move and scale the crop frame.
                ImageItem cropped = crop(items.get(0));
                items.clear();
                items.add(cropped);
            }
            listener.onImagePickComplete(items);
        } catch (Exception e) {
            fail(cropConfig != null ? PickerError.CROP_ERROR : PickerError.OTHER);
        }
    }

    private void addIfAllowed(ArrayList<ImageItem> items, Uri uri) {
        ImageItem item = itemOf(uri);
        if (filterMimeTypes != null) {
            for (MimeType m : filterMimeTypes) if (m.toString().equals(item.mimeType)) return;
        }
        if (item.isVideo() && (item.duration < minVideoDuration || item.duration > maxVideoDuration)) return;
        items.add(item);
    }

    private ImageItem itemOf(Uri uri) {
        ContentResolver resolver = getActivity().getContentResolver();
        ImageItem item = new ImageItem();
        item.path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        item.setUriPath(uri.toString());
        item.mimeType = "file".equals(uri.getScheme()) ? "image/jpeg" : resolver.getType(uri);
        item.setVideo(MimeType.isVideo(item.mimeType));
        item.time = System.currentTimeMillis();
        if (item.isVideo()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(getActivity(), uri);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                item.duration = duration == null ? 0 : Long.parseLong(duration);
            } catch (Exception ignored) {
                // duration stays 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing held
                }
            }
        }
        if (item.isImage()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, o);
            } catch (Exception ignored) {
                // size stays 0
            }
            item.width = o.outWidth;
            item.height = o.outHeight;
        }
        return item;
    }

    /** Cuts the middle of the picture to the configured ratio and saves it as a JPEG. */
    private ImageItem crop(ImageItem source) throws Exception {
        Bitmap bitmap;
        try (InputStream in = getActivity().getContentResolver().openInputStream(source.getUri())) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new IllegalStateException("not a picture");
        // Only the ratio is read from cropConfig; its margin, circle shape, style and gap colour,
        // which shape YImagePicker's crop, have no effect here.
        int rx = Math.max(1, cropConfig.getCropRatioX()), ry = Math.max(1, cropConfig.getCropRatioY());
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = w, ch = w * ry / rx;
        if (ch > h) {
            ch = h;
            cw = h * rx / ry;
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Uri file = save(cut, "crop_");
        ImageItem item = itemOf(file);
        item.setCropUrl(file.getPath());
        return item;
    }

    private Uri save(Bitmap bitmap, String prefix) throws Exception {
        Context context = getActivity();
        File dir = saveInDCIM || (cropConfig != null && cropConfig.isSaveInDCIM())
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                : new File(context.getCacheDir(), "ImagePicker");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("no folder for " + dir);
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private void fail(PickerError error) {
        if (listener instanceof OnImagePickCompleteListener2) {
            ((OnImagePickCompleteListener2) listener).onPickFailed(error);
        }
    }
}
