/*
 * Reads facts about a picked picture or video through platform services: the content resolver for
 * type and bytes, the bitmap decoder for pixel size, the media store for a content uri and the
 * metadata retriever for duration. The helpers share no state and can be called in any order. The
 * size, uri and duration helpers turn an unreadable source into {0, 0}, null or 0 instead of
 * throwing.
 */
package app.picker.support.media;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Facts about a picked picture or video: its type, pixel size, media-store uri and duration.
 */
public class MediaUtils {

    public static String getMimeType(Activity activity, Uri uri) {
        return activity.getContentResolver().getType(uri);
    }

    /** {width, height}; {0, 0} when the picture cannot be read. */
    public static int[] getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: the decoder fills outWidth and outHeight and returns no bitmap, so
        // no pixel memory is taken.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
        // The decoder leaves both sizes at -1 when the bytes are not an image; Math.max turns {-1,
        // -1} into {0, 0}, matching the catch branch.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    private static Uri findInStore(Context context, Uri collection, String path) {
        // Matches the row whose DATA column equals the path exactly and returns collection/_ID for
        // it; no row, a null cursor or a query error all give null.
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /** The media-store uri of a picture file, null when the store does not know it. */
    public static Uri getImageUri(Context context, String path) {
        return findInStore(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static Uri getVideoUri(Context context, String path) {
        return findInStore(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    /** The duration in milliseconds, 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration tag gives 0; a non-numeric one makes parseLong throw into the
            // catch, which also gives 0. The retriever is released in finally either way.
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (Exception e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
