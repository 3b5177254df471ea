/*
 * Wraps resource lookups, unit conversions, hashing, clipboard and keyboard access, process and
 * package queries, launches of other apps, uri-to-file resolution, bitmap saving and QR code
 * drawing behind static methods. Nothing is stored between calls. Helpers that need a context but
 * take none resolve through app(), the others through the context given. Most failures come back
 * as an empty string, null or false instead of an exception.
 */
package app.res;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.galmeto.commonbase.base.LibApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.EnumMap;
import java.util.Map;

/**
 * Static resource and system helpers: colours, dimensions and strings of the app's resources,
 * conversions, clipboard, keyboard, processes, links, the market, images and QR codes.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Every resource, conversion, clipboard and gallery helper reads through this application
     * instance, so they need no caller context but only work once that instance exists.
     */
    private static Context app() {
        return LibApplication.getSyncInstance();
    }

    // ---- resources ----

    public static int getColorById(int colorId) {
        return ContextCompat.getColor(app(), colorId);
    }

    public static int getColor(int colorId) {
        return getColorById(colorId);
    }

    public static int getColorCompat(int colorId) {
        return getColorById(colorId);
    }

    public static String getString(int resId) {
        return app().getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return app().getString(resId, args);
    }

    public static int getDimensionPixelSize(int dimenId) {
        // Returns the dimension rounded to whole pixels by the resources, while getDimension below
        // keeps the unrounded float.
        return app().getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimensionPx(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static float getDimension(int dimenId) {
        return app().getResources().getDimension(dimenId);
    }

    // ---- conversions ----

    /** Density-independent pixels to whole pixels, rounded; a non-zero size never becomes 0. */
    public static int dpToPx(float dp) {
        float px = dpToPxFloat(dp);
        if (px == 0f) {
            return 0;
        }
        // Rounds half away from zero, since the cast truncates toward zero: at density 2.75, 1.3
        // dp is 3.575 px, plus 0.5 is 4.075, cast to 4; -1.3 dp gives -4.075, cast to -4.
        int rounded = (int) (px + (px > 0 ? 0.5f : -0.5f));
        // A tiny size that rounds to 0 keeps its sign as one pixel: at density 2, 0.2 dp is 0.4
        // px, 0.9 casts to 0, so 1 is returned; -0.2 dp gives -1.
        return rounded != 0 ? rounded : (px > 0 ? 1 : -1);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public static float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app().getResources().getDisplayMetrics());
    }

    public static float dpToPxFloat(int dp) {
        return dpToPxFloat((float) dp);
    }

    public static int spToPx(int sp) {
        return spToPx((float) sp);
    }

    public static int spToPx(float sp) {
        // Adds 0.5 and truncates, rounding positive sizes half up; unlike dpToPx there is no
        // minimum, so 0.1 sp at a scale of 3 gives 0.3 + 0.5 = 0.8, cast to 0.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, app().getResources().getDisplayMetrics()) + 0.5f);
    }

    // ---- text ----

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** An image prefix as the urls are built from it: never null. */
    public static String checkPrefix(String prefix) {
        return nullToEmpty(prefix);
    }

    public static String formatUrl(String url) {
        return nullToEmpty(url);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md52(String text) {
        try {
            // A null text hashes as the empty string; the bytes are taken as UTF-8 so the digest
            // does not depend on the platform charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(nullToEmpty(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first; the & 0xF drops the sign bits
                // that the shift keeps, so byte -1 (0xFF) gives 15 and 15, written ff.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The deep link that opens a live room through the app's scheme. */
    public static String buildRoomRouteUrl(int actorId, int roomSource, int screenType) {
        // The three numbers are appended as decimal text; ints need no url encoding.
        return "exampleapp://m.app.example/room?roomId=" + actorId + "&roomSource=" + roomSource + "&screenType=" + screenType;
    }

    // ---- context and system ----

    /** False for null and for an activity (also behind a wrapper) that is finishing or destroyed. */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        // Unwraps wrapper contexts until an Activity turns up; it stops at a null base or one that
        // returns the wrapper itself, which keeps the loop from spinning forever.
        while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != null
                && ((ContextWrapper) c).getBaseContext() != c) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", nullToEmpty(text)));
        }
    }

    public static void toggleSoftInput(Context context, View view, boolean show) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            // Focus is requested first because the input method attaches to the focused view;
            // SHOW_IMPLICIT marks the request as not made explicitly by the user.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by the view's window token, so the view has to be attached to a window
            // for it to take effect.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Closes every activity and ends the process. */
    public static void exitApp() {
        // Activities are asked to finish before the process is killed; System.exit follows as a
        // last step.
        LibApplication.getSyncInstance().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static String getProcessName(Context context) {
        // From API 28 the platform returns the name directly; earlier versions search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name, so isMainProcess answers true when the lookup fails.
        return context.getPackageName();
    }

    public static boolean isMainProcess(Application application) {
        return application.getPackageName().equals(getProcessName(application));
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a version name yields the empty string, as a failed lookup does.
            return nullToEmpty(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which is
            // the only negative signal used here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled() {
        return isInstalled(app(), "com.tencent.mm");
    }

    public static boolean isAlipayAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens a payment page in Alipay: alipays:// links as they are, others in its web container. */
    public static void openAlipayUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Links already using the alipays: scheme pass through unchanged; any other url is
        // URL-encoded and carried as a query parameter of a wrapper link.
        String target = url.startsWith("alipays:") ? url
                : "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (Exception e) {
            // If the wrapper link cannot be started, the untouched url is started instead, for
            // whatever handles it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Opens the app's page in a market app; with none installed, the download url in a browser. */
    public static void openMarket(Context context, String downloadUrl, Activity activity) {
        // An activity, when given, is preferred over the plain context; NEW_TASK is added anyway
        // so a non-activity context can start the page.
        Context c = activity != null ? activity : context;
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + c.getPackageName()));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (market.resolveActivity(c.getPackageManager()) != null) {
            c.startActivity(market);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(browser);
        }
    }

    /** Huawei EMUI 10.1 or later (read from the ro.build.version.emui property). */
    public static boolean isOverEmui101() {
        String emui;
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class, String.class);
            // Reads the system property through the hidden SystemProperties.get(key, default) by
            // reflection; an unset property comes back as the default empty string.
            emui = (String) get.invoke(null, "ro.build.version.emui", "");
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(emui) || !emui.contains("_")) {
            return false;
        }
        // The version is the part after the first underscore: for a value "x_10.1.0" the parts are
        // 10, 1 and 0, so major 10 and minor 1 give true; "x_11" has no minor, read as 0, and is
        // true by its major; "x_9.1" is false.
        String[] parts = emui.substring(emui.indexOf('_') + 1).split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major > 10 || (major == 10 && minor >= 1);
        } catch (NumberFormatException e) {
            // A non-numeric part, such as in "x_beta" or an empty one in "x_", gives false rather
            // than an exception.
            return false;
        }
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA column is used only when it names a file this process can read;
                // otherwise the code falls through to copying.
                if (index >= 0 && !TextUtils.isEmpty(cursor.getString(index)) && new File(cursor.getString(index)).canRead()) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignore) {
        }
        // No readable file behind the uri: copy its content into the cache.
        String name = "uri_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                // getName strips any directories from the display name, and "." or ".." are
                // refused, so the copy is written directly inside the cache directory.
                String displayName = new File(cursor.getString(0)).getName();
                if (!TextUtils.isEmpty(displayName) && !".".equals(displayName) && !"..".equals(displayName)) {
                    name = displayName;
                }
            }
        } catch (Exception ignore) {
        }
        // A file of the same name in the cache is overwritten; without a usable display name the
        // name comes from the current time in milliseconds.
        File out = new File(context.getCacheDir(), name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // Both streams are closed on every path, including the early return for a null input
            // stream.
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    // ---- bitmaps ----

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the best JPEG quality; PNG is lossless and ignores the value. The
            // result is compress's own success flag.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean saveAsJpeg(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveAsPng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    /** Saves the bitmap into the pictures of the gallery; true when it was written. */
    public static boolean saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        Context context = app();
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // From Android 10 the picture is inserted into the media store under Pictures and written
        // through its output stream; older versions write the file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = null;
            try {
                out = context.getContentResolver().openOutputStream(uri);
                return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                return false;
            } finally {
                closeQuietly(out);
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name);
        if (!saveAsJpeg(bitmap, file.getAbsolutePath())) {
            return false;
        }
        // The scan broadcast makes the media store index the new file so it shows up in the
        // gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /** Draws the view as it is laid out now. */
    public static Bitmap captureView(View view) {
        // Each side is at least 1 because createBitmap rejects a zero size; a view that is not
        // laid out yet gives a blank 1 x 1 bitmap.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean saveViewAsImage(View view) {
        return view != null && saveBitmap(captureView(view));
    }

    /** The second bitmap drawn under the first, as wide as the wider of the two. */
    public static Bitmap appendBitmap(Bitmap top, Bitmap bottom) {
        if (top == null) {
            // With either side null the other is returned as the same object, not a copy; both
            // null gives null.
            return bottom;
        }
        if (bottom == null) {
            return top;
        }
        Bitmap result = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White fills the area beside the narrower bitmap: for a 100 x 50 top and an 80 x 30
        // bottom the result is 100 x 80, the bottom drawn at y = 50 with a 20-pixel white strip at
        // its right.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive target size returns the input untouched; filtering
        // smooths the scaled pixels.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A QR code of the content, width x height, in the two colours; with a logo, the logo is drawn
     * in the middle at logoPercent of the width.
     */
    public static Bitmap createQrCode(String content, int width, int height, String charset, String errorCorrection,
                                      String margin, int colorBlack, int colorWhite, Bitmap logo, float logoPercent) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Each hint is set only for a non-empty string, leaving the writer's defaults otherwise;
        // the writer reads the level and margin from their string form.
        if (!TextUtils.isEmpty(charset)) {
            hints.put(EncodeHintType.CHARACTER_SET, charset);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: pixel (x, y) sits at y * width + x, a set module taking
                // colorBlack and a clear one colorWhite.
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logoPercent > 0 && logoPercent < 1) {
            float logoW = width * logoPercent;
            // Height follows the logo's aspect ratio and the box is centred: width 400, percent
            // 0.2 and a 60 x 30 logo give an 80 x 40 box at left 160, top 180 in a 400-high code.
            float logoH = logoW * logo.getHeight() / Math.max(logo.getWidth(), 1);
            float left = (width - logoW) / 2f;
            float top = (height - logoH) / 2f;
            new Canvas(bitmap).drawBitmap(logo, null, new RectF(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
