/*
 * Builds a picker ImageItem from either a content-uri string or a real file path. It fills in the
 * mime type, the uri, and either the size for images or the duration for videos. Uris get their
 * type from the media helper and paths from their file extension. A null type stops early, and the
 * item returned is a plain ImageItem, not this subclass.
 */
package com.galmeto.commonbase.util.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import app.picker.support.media.MediaUtils;

public class   KKImageItem extends ImageItem {
    public static String getTypeWithMimeTypeMap(String path) {
        // With no dot, dotPosition is -1 and the whole path becomes the extension; "/x/a.jpg"
        // gives "jpg".
        int dotPosition = path.lastIndexOf('.');
        String extension = path.substring(dotPosition + 1);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    public static ImageItem withPath(Context context, String realPath) {        // Adding the support of using path to instantiate an ImageItem
        ImageItem bean = new ImageItem();
        Uri uri;
        bean.path=realPath;

        // isUriPath reads the path assigned just above, so path must be set before this check.
        boolean isContentUriRaw= bean.isUriPath();//是否为内容 uri

        if (isContentUriRaw) {
            uri = Uri.parse(realPath);
            bean.setUriPath(uri.toString());

            // The cast requires context to be an Activity on this branch; any other Context throws
            // ClassCastException.
            String mimeType = MediaUtils.getMimeType((Activity) context, uri);//文件类型，如 video/mp4
            bean.mimeType=mimeType;
            // With an unknown type the item keeps its path and uri but gets no size, duration or
            // video flag.
            if (bean.mimeType == null) {
                return bean;
            }
            bean.setVideo(MimeType.isVideo(bean.mimeType) );


            if (bean.isImage()) {
               int[] imageSize = MediaUtils.getImageSize(context, uri);
                bean.width = imageSize[0];
                bean.height = imageSize[1];
            } else {
                bean.duration = getUriVideoDuration(context, uri);
            }
        } else {
            // The extension-based type is stored in both the local and the field.
            String mimeType=bean.mimeType = getTypeWithMimeTypeMap(realPath);//真实路径

            if (bean.mimeType == null) {
                return bean;
            }
            bean.setVideo(MimeType.isVideo(mimeType));

            if (bean.isImage()) {
                uri = MediaUtils.getImageUri(context, realPath);
                int[] imageSize = MediaUtils.getImageSize(realPath);
                bean.width = imageSize[0];
                bean.height = imageSize[1];
            } else {
                uri = MediaUtils.getVideoUri(context, realPath);
                bean.duration = MediaUtils.getVideoDuration(realPath);
            }
            // The uri is stored only when the lookup found one; otherwise the item keeps just its
            // path.
            if (uri != null) {

                bean.setUriPath(uri.toString());

            }
        }
        return bean;
    }

    /**
     * Reads duration metadata from a uri; returns 0 when the key is absent or the retriever
     * throws.
     */
    private static long getUriVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A parse failure throws NumberFormatException, a RuntimeException, so it also yields
            // 0.
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Release runs on every exit, and its own exceptions are swallowed so they cannot
                // replace the returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
