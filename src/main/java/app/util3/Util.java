package app.util3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioRecord;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.gift.AllGiftAboutInfo;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.ClearPkPunishCryConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.LoginBlackDesc;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.DownloadAndZipManager;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.kkcommon.util.fix.ToastCompat;
import com.galmeto.kkcommon.widget.CustomChrysanthemumProgressDialog;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.LoginBlackDialog;
import com.galmeto.kkcommon.widget.popupview.IKnowPopupView;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.http.parser.ExtraValueParser;
import app.http.parser.GiftListParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.task.AbstractTask;
import app.http.task.HostConfigTask;
import app.http.task.ListIdsTask;
import app.res.AppUtils;
import app.resource.ResourcePackage;
import app.common.AppSetting;
import app.locale.LocaleUtils;
import app.permission.PermissionMessages;
import app.permission.PermissionSettings;
import app.config2.ServerSettings;
import app.net.ResultCallback;
import app.net.OkHttpManager;
import app.popup.SharePopup;
import app.popup.RoomPopupManager;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.common.MessageTypes;
import app.common.KeyConstants;
import app.common.RoomSources;
import app.callback.VoidCallback;
import app.config2.AppConfigHolder;
import app.gift.cache.GiftStore;
import app.net.ApiRequests;
import app.task.TaskRegistry;
import app.voiceparty.config.VoicePartyConfigCache;
import app.async.rx.AsyncTasks;
import app.util3.storage.CacheDirProvider;
import room.url.VideoManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;
import okio.HashingSource;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class Util {
    /**
     * Wall-clock time in milliseconds of the last call passThrottle let through; openRoom relies
     * on it to drop taps closer than one second apart.
     */
    public static long lastThrottleTime;
    /**
     * Cached package version code; -1 means not read yet, and getVersionCode repeats the package
     * lookup for as long as the value is not positive.
     */
    public static int versionCode = -1;
    /**
     * Single shared dialog slot, assigned only through setCurrentDialog and read and cleared by
     * dismissDialog and the relogin dialog's buttons.
     */
    public static CustomDialog currentDialog;
    /**
     * Last toast text let through, compared with equals by shouldShowMessage.
     */
    public static Object lastMessage;
    /**
     * Raised through setLoginBlackPending so isLoginBlackShowing reports true in the gap before
     * the ban dialog exists; the dialog task clears it.
     */
    public static boolean loginBlackPending;
    /**
     * True while the ban dialog is on screen; reset on confirm, on dismiss and through the builder
     * listener.
     */
    public static boolean loginBlackShowing;
    /**
     * Built once by getActionPrefix and then reused for every channel action string.
     */
    public static String actionPrefix;
    /**
     * Time of the last toast let through; starting at 0 means the first message always passes the
     * one-second window.
     */
    public static Long lastMessageTime = 0L;
    // Lookup table for the two check characters appended by encodeString
    public static byte[] hashTable = "01239a48bcd567ef".getBytes();
    public static String[] specialBrands = {"Xiaomi", "Nokia"};
    public static String moreLogin = "MoreLogin";
    public static String weChatLogin = "WeChatLogin";
    public static String facebookLogin = "FacebookLogin";
    public static String googleLogin = "GoogleLogin";
    public static String twitterLogin = "TwitterLogin";
    public static String instagramLogin = "InstagramLogin";
    public static String qqLogin = "QQLogin";
    // Recorder settings used by the microphone permission probe
    public static int audioSource = 1;
    /**
     * With channelConfig 12 (CHANNEL_IN_STEREO), audioFormat 2 (ENCODING_PCM_16BIT) and
     * audioSource 1 (the MIC source) this describes a 44.1 kHz stereo 16-bit recording.
     */
    public static int sampleRate = 44100;
    public static int channelConfig = 12;
    public static int audioFormat = 2;
    /**
     * Overwritten by checkMicPermission with AudioRecord's minimum buffer size for the settings
     * above before each probe.
     */
    public static int bufferSize = 0;

    /**
     * Finds the downloaded video-gift package whose versionCode equals the gift id and returns the
     * video gift directory joined with that package's zip file name, with no separator added
     * between the two strings. Returns null for a negative id, when no packages are loaded, or
     * when none matches; only the first match is used because the loop breaks on it.
     */
    public static String getRoomVideoGiftAnimationPath(int giftId) {
        Logger.debug("Util", "getRoomVideoGiftAnimationPath *** giftId = " + giftId);
        String result = null;

        if (giftId < 0) {
            return null;
        } else {
            List<ResourcePackage> resourcePackages = DownloadAndZipManager.getInstance().getVideoGiftPackages();
            if (resourcePackages != null && resourcePackages.size() != 0) {
                int len = resourcePackages.size();

                for (int i = 0; i < len; ++i) {
                    ResourcePackage resourcePackage = resourcePackages.get(i);
                    if (resourcePackage != null && giftId == resourcePackage.versionCode) {
                        result = DownloadAndZipManager.getInstance().getVideoGiftDir() + resourcePackage.getZipFileName();
                        break;
                    }
                }

                Logger.debug("Util", "getRoomVideoGiftAnimationPath *** **  path = " + result);
                return result;
            }

            return result;
        }
    }

    /**
     * One-button dialog whose button only dismisses it; built through showSimpleDialog, so it is
     * not cancelable and comes back null when the context is a finishing Activity.
     */
    public static Dialog showMessageDialog(Context context, CharSequence message) {
        return showSimpleDialog(context, null, String.valueOf(message), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, false);
    }

    /**
     * Converts with the application's display density and adds 0.5 before truncating, so positive
     * values round to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dp) {
        Resources r = LibApplication.getInstance().getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5F);
    }

    public static int getGlobalValue() {
        return Global.globalValue;
    }

    /**
     * Same rounding as the application variant but with the given context; when the context or its
     * resources are null the dp value is returned truncated, as if the density were 1.
     */
    public static int dpToPx(Context context, float dp) {
        if (context != null && context.getResources() != null) {
            Resources r = context.getResources();
            return (int) (dp * r.getDisplayMetrics().density + 0.5F);
        } else {
            return (int) dp;
        }
    }

    /**
     * Shows the tip text followed by the error code and the music id in parentheses, so code "E12"
     * with musicId 7 ends in "E12(7)". Returns null without showing when the context is not alive,
     * and also when inflating or building throws, which is logged as needing a UI context.
     */
    public static Dialog showUnknownErrorDialog(Context context, String code, int musicId) {
        try {
            Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.kk_unknow_error_dialog, null);
            dialog.setTitle(null);
            SpanUtils.with((TextView) view.findViewById(R.id.error_code)).append(ResourceUtils.getString(R.string.kk_unknow_error_tip3))
                    .append(code).append("(").append(String.valueOf(musicId)).append(")").create();
            view.findViewById(R.id.i_know_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(view1 -> {
                dialog.dismiss();
            }));
            dialog.setContentView(view);
            if (Util.isContextAlive(context)) {
                dialog.show();
            } else {
                return null;
            }

            return dialog;
        } catch (Exception e) {
            Logger.error("Util", "unknow errorcode must show on uiContext ErrorCode:(" + code + ")");
            return null;
        }
    }

    /**
     * Dismisses and clears the shared dialog only when the caller passes a non-finishing Activity;
     * any other context leaves currentDialog as it is. Synchronized on the class, the same lock
     * showReloginDialog holds.
     */
    public synchronized static void dismissDialog(Context context) {
        if (currentDialog != null && currentDialog.isShowing()) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }
    }

    public static String getCurrentTimeString() {
        return System.currentTimeMillis() + "";
    }

    /**
     * Resource-string form of showKnowPopup; see showPopup for how the two dismiss flags are
     * applied.
     */
    public static IKnowPopupView showKnowPopupRes(Context context, int resId) {
        return showPopup(context, null, ResourceUtils.getString(resId), null, false, true, null);
    }

    /**
     * Blocking download of the URL passed as fileName into filePath, so it must run off the main
     * thread. Returns 0 on success or when the target already exists, 93 for a malformed URL, 91
     * on a socket timeout, 3 for FileNotFoundException (which includes an HTTP error body on the
     * input stream), and -1 for any other failure or when external storage goes away mid-copy.
     * Every non-zero result deletes the partial file.
     */
    public static long downloadFile(String fileName, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return 0L;
        } else {
            long res = 0L;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(fileName);
                URLConnection conn = NBSInstrumentation.openConnection(url.openConnection());
                // Up to 15 s to connect and up to 60 s of silence between reads.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(60000);
                conn.connect();
                long fileSize = 0L;
                inputStream = conn.getInputStream();
                // Creates missing parent folders before the output stream opens the file.
                file.getParentFile().mkdirs();
                fileOutputStream = new FileOutputStream(file);
                // Only used for the progress log below; a zero length logs 0% instead of dividing
                // by zero.
                fileSize = conn.getContentLength();
                Logger.verbose("Util", "filesize-->" + fileSize);

                byte[] buf = new byte[4096];
                int downloaded = 0;
                int read;
                while ((read = inputStream.read(buf)) > 0) {
                    // Checked on every 4 KB chunk so losing storage stops the copy with -1 and the
                    // partial file is removed afterwards.
                    if (!isExternalStorageMounted()) {
                        Logger.error("Util", ">>no_sdcard");
                        res = -1L;
                        break;
                    }

                    downloaded += read;
                    fileOutputStream.write(buf, 0, read);
                    // Progress in percent: 2048 of 8192 bytes logs 25%.
                    Logger.debug("Util", "downloading..." + (fileSize == 0L ? 0 : (int) (downloaded * 100 / fileSize)) + "%");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                res = 93L;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                res = 91L;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                res = 3L;
            } catch (Exception e) {
                e.printStackTrace();
                res = -1L;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            Logger.verbose("Util", "===>download complete");
            // Removing the partial file on any failure keeps a later call from finding an existing
            // file and returning 0 early.
            if (res != 0L && file.exists()) {
                boolean deleted = file.delete();
                Logger.verbose("Util", ">>>>delete file when download failed-" + deleted);
            }

            return res;
        }
    }

    /**
     * Takes the top of the window's visible frame as the status bar height; when that is 0 it
     * falls back to the internal status_bar_height dimension read by reflection, and stays 0 if
     * that lookup fails too. Needs an attached window, since the frame comes from the decor view.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                // The internal R.dimen class exposes the resource id as a static field; its value
                // is parsed and then resolved to pixels with this activity's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                Logger.error("Util", "get status bar height fail");
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    public static IKnowPopupView showKnowPopup(Context context, CharSequence message) {
        return showPopup(context, null, message, null, false, true, null);
    }

    /**
     * Starts a new thread per call and discards downloadFile's result code; an empty URL is
     * skipped and an existing target file is not fetched again.
     */
    public static void downloadFileAsync(final String fileName, final String filePath) {
        if (!TextUtils.isEmpty(fileName)) {
            Thread downloadThread = new Thread() {
                public void run() {
                    super.run();
                    File file = new File(filePath);
                    if (!file.exists()) {
                        downloadFile(fileName, filePath);
                    }

                }
            };
            downloadThread.start();
        }
    }

    /**
     * Starts from 25 dp rounded up with Global.density, e.g. 25 × 3.0 = 75 px, and replaces it
     * with the system status_bar_height dimension whenever that is positive; a null context keeps
     * the estimate.
     */
    public static int getStatusBarHeightCompat(Context activity) {
        int statusBarHeight = (int) Math.ceil(Global.density * 25.0F);
        if (activity != null) {
            Resources r = activity.getResources();
            int rId = r.getIdentifier("status_bar_height", "dimen", "android");
            int dimensionPixelSize = r.getDimensionPixelSize(rId);
            Logger.verbose("dbw", "Status height:" + statusBarHeight);
            if (dimensionPixelSize > 0) {
                statusBarHeight = dimensionPixelSize;
            }
        }

        return statusBarHeight;
    }

    public static IKnowPopupView showKnowPopupWithListener(Context context, CharSequence message, View.OnClickListener listener) {
        return showPopup(context, null, message, null, false, true, listener);
    }

    /**
     * A BitmapDrawable hands back its own bitmap, not a copy; any other drawable is rendered into
     * a new ARGB_8888 bitmap at its intrinsic size. That path needs a positive intrinsic width and
     * height, since createBitmap throws for sizes such as the -1 a color drawable reports.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Counts display columns: characters below 128 count 1 and all others 2, so "ab中" gives 1 + 1
     * + 2 = 4.
     */
    public static int getDisplayWidth(String str) {
        int width = 0;

        for (int i = 0; i < str.length(); ++i) {
            if (isAscii(str.charAt(i))) {
                ++width;
            } else {
                width += 2;
            }
        }

        return width;
    }

    public static IKnowPopupView showPopupWithTitle(Context context, CharSequence title, CharSequence message) {
        return showPopup(context, title, message, null, false, true, null);
    }

    /**
     * Returns true and shows a short toast when an existing regular file is larger than maxSize
     * megabytes; maxSize 5 allows up to 5,242,880 bytes. Missing files and folders return false.
     */
    public static boolean checkFileSizeLimit(File file, int maxSize) {
        if (file.exists() && file.isFile()) {
            long length = file.length();
            Logger.info("Util", "file length = " + length / 1024L / 1024L + "M");
            if (length > maxSize * 1024 * 1024) {
                showToastOnUi(ResourceUtils.getFormattedString(R.string.kk_limit_file_length_v, String.valueOf(maxSize)));
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves the string through the application context as wrapped by LocaleUtils.wrapContext.
     */
    public static String getStringRes(int id) {
        return LocaleUtils.wrapContext(LibApplication.getInstance()).getString(id);
    }

    /**
     * Returns null without showing anything when the context is not alive or the message is empty.
     * isDismissOnClickOutside drives back-press dismissal and autoDismiss, while
     * isDismissOnTouchOutside drives dismissal on a touch outside. The listener is wrapped by
     * DotOnclickListener before being set on the popup view, and a null confirmText is passed
     * through to the view unchanged.
     */
    public static IKnowPopupView showPopup(Context context, CharSequence title, CharSequence message, CharSequence confirmText, boolean isDismissOnClickOutside, boolean isDismissOnTouchOutside, View.OnClickListener listener) {
        if (!isContextAlive(context) || TextUtils.isEmpty(message)) {
            return null;
        }
        IKnowPopupView knowPopupView = new IKnowPopupView(context);
        knowPopupView.setTitle(title);
        knowPopupView.setMessage(message);
        knowPopupView.setConfirm(confirmText);
        knowPopupView.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
        (new XPopup.Builder(context)).dismissOnTouchOutside(isDismissOnTouchOutside).dismissOnBackPressed(isDismissOnClickOutside).autoDismiss(isDismissOnClickOutside).asCustom(knowPopupView).show();
        return knowPopupView;
    }

    /**
     * Path form of checkFileSizeLimit with the same megabyte rule and toast.
     */
    public static boolean checkFileSizeLimitPath(String file, int maxSize) {
        File file1 = new File(file);
        if (file1.exists() && file1.isFile()) {
            long length = file1.length();
            Logger.info("Util", "file length = " + length / 1024L / 1024L + "M");
            if (length > maxSize * 1024 * 1024) {
                showToastOnUi(ResourceUtils.getFormattedString(R.string.kk_limit_file_length_v, String.valueOf(maxSize)));
                return true;
            }
        }

        return false;
    }

    /**
     * Formatting form of getStringRes, resolved through the same wrapped context.
     */
    public static String getFormattedString(int resId, Object... formatArgs) {
        return LocaleUtils.wrapContext(LibApplication.getInstance()).getString(resId, formatArgs);
    }

    /**
     * canceledOnClick only controls dismissal by an outside touch; back press never dismisses this
     * popup.
     */
    public static IKnowPopupView showPopupCancelable(Context context, CharSequence message, boolean canceledOnClick) {
        return showPopup(context, null, message, null, false, canceledOnClick, null);
    }

    /**
     * Counts direct entries, files and folders alike, without recursing; 0 for an empty path, a
     * missing path or a plain file, for which listFiles returns null.
     */
    public static int countFilesInDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        } else {
            File file = new File(filePath);
            if (file.exists() && file.listFiles() != null) {
                return file.listFiles().length;
            } else {
                return 0;
            }
        }
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Clears the login token at once, then builds the ban dialog on the main thread, inline when
     * already there and posted otherwise. The text carries the note and, when lockRemainTime is
     * positive, the remaining time from formatBanTime. Confirming dismisses and calls
     * clearUserState; the showing flag is reset on confirm, on dismiss and through the builder
     * listener, so isLoginBlackShowing turns false however the dialog closes. A null desc returns
     * before the token is touched.
     */
    public synchronized static void showLoginBlackDialog(LoginBlackDesc mLoginBlackDesc) {
        Logger.debug("Util", "showLoginBlackDialog desc= " + mLoginBlackDesc);
        if (mLoginBlackDesc == null) {
            return;
        }
        AppSetting.getInstance().setToken("");
        Runnable task = () -> {
            CharSequence message;
            Dialog dialog;
            Activity context = LibApplication.getInstance().getCurrentActivity();
            boolean alive = context != null && !context.isFinishing();
            // Both flags change together under the class lock, the same lock isLoginBlackShowing
            // takes, so a reader never sees pending cleared before showing is set.
            synchronized (Util.class) {
                loginBlackPending = false;
                loginBlackShowing = alive;
            }
            // With no live foreground activity the dialog is dropped and both flags end false.
            if (!alive) {
                return;
            }
            KKBaseContext.dispatchToContext(context, (ctx) -> {
                if (ctx.isReady() && !isContextAlive(ctx)) {
                }
            });

            LoginBlackDialog.BlackBuilder builder = new LoginBlackDialog.BlackBuilder(context);
            // A positive remaining lock time picks the text with the formatted duration; otherwise
            // only the note is shown, with an empty string for a missing note.
            if (mLoginBlackDesc.lockRemainTime > 0L) {
                message = getFormattedString(R.string.kk_forbidden_user_reason, new Object[]{TextUtils.isEmpty(mLoginBlackDesc.note) ? "" : mLoginBlackDesc.note, formatBanTime(mLoginBlackDesc.lockRemainTime)});
            } else {
                message = getFormattedString(R.string.kk_forbidden_user, new Object[]{TextUtils.isEmpty(mLoginBlackDesc.note) ? "" : mLoginBlackDesc.note});
            }

            builder.setTitle(null).setMessage(message);
            builder.setNegativeColor(R.color.kk_game_orange);
            builder.setNegativeButton(R.string.kk_ok, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                loginBlackShowing = false;
                clearUserState();
            });

            builder.setListener(() -> {
                loginBlackShowing = false;
            });
            // Neither back press nor an outside touch closes it, so the user has to confirm.
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            dialog = builder.create();
            dialog.setOnDismissListener((dialogInterface) -> {
                loginBlackShowing = false;
            });

            dialog.show();
        };
        if (isMainThread()) {
            task.run();
        } else {
            (new Handler(Looper.getMainLooper())).post(task);
        }
    }

    /**
     * Shares the class lock with isLoginBlackShowing and with the flag update inside
     * showLoginBlackDialog.
     */
    public static synchronized void setLoginBlackPending(boolean pending) {
        loginBlackPending = pending;
    }

    public static synchronized boolean isLoginBlackShowing() {
        return loginBlackPending || loginBlackShowing;
    }

    /**
     * Values from 0 to 99,999,999 are grouped in the default locale, e.g. 1234567 gives
     * "1,234,567" in an English locale. Up to 10,000,000,000, and every negative value, are
     * divided by 1000 with "K", so 250,000,000 gives "250,000K"; larger values are divided by
     * 1,000,000 with "M", so 25,000,000,000 gives "25,000M". The divisions truncate.
     */
    public static String formatCount(long value) {
        if (value >= 0L && value < 100000000L) {
            return NumberFormat.getNumberInstance().format(value);
        } else {
            return value <= 10000000000L ? NumberFormat.getNumberInstance().format(value / 1000L) + "K" : NumberFormat.getNumberInstance().format(value / 1000000L) + "M";
        }
    }

    /**
     * Below 10,000 the number is returned as is, negative values included. Otherwise one decimal
     * place with 万 (ten thousand) below 100,000,000 and 亿 (hundred million) from there on: 123,456
     * gives 12.3万 and 250,000,000 gives 2.5亿.
     */
    public static String formatCountWan(long value) {
        if (value < 10000L) {
            return String.valueOf(value);
        } else if (value < 0L) {
            return "0";
        } else {
            NumberFormat format = new DecimalFormat("###0.0");
            return value >= 10000L && value < 100000000L ? format.format(value / 10000.0D) + "万" : format.format(value / 1.0E8D) + "亿";
        }
    }

    /**
     * Returns null when the context is not alive or the user already needs to log in. Otherwise it
     * dismisses the shared dialog, submits a callback task with request id -65497 through
     * HttpCallbackManager and shows a non-cancelable dialog. Relogin clears the token and starts
     * login; cancel optionally finishes an Activity context and resets user state through
     * clearUserState. Both buttons dismiss whatever currentDialog holds at click time.
     */
    public synchronized static Dialog showReloginDialog(final Context context, CharSequence title, CharSequence message, boolean isFinishCancel) {
        if (!isContextAlive(context)) {
            return null;
        } else {
            if (AppSetting.getInstance().needLogin()) {
                return null;
            }

            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }

            HttpCallbackManager.getInstance().submitParams(new AbstractTask() {
                public int getRequestId() {
                    return -65497;
                }
            });
            Dialog dialog = null;
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            android.content.DialogInterface.OnClickListener topListener = new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppSetting.getInstance().setToken(null);
                    loginUser();
                    if (getCurrentDialog() != null && getCurrentDialog().isShowing()) {
                        getCurrentDialog().dismiss();
                        setCurrentDialog(null);
                    }

                }
            };
            builder.setPositiveButton(R.string.kk_relogin, topListener);
            topListener = new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (isFinishCancel && context instanceof Activity) {
                        ((Activity) context).finish();
                    }

                    if (getCurrentDialog() != null && getCurrentDialog().isShowing()) {
                        getCurrentDialog().dismiss();
                        setCurrentDialog(null);
                    }

                    clearUserState();
                }
            };
            builder.setNegativeButton(R.string.kk_cancel, topListener);
            dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Truncates only when the display width exceeds twice maxLength, so maxLength counts wide
     * characters: with maxLength 5, "abcdefghijk" (width 11 > 10) goes to TextTruncator with 4,
     * while "abcdefghij" (width 10) comes back unchanged. Empty or null text is returned as is.
     */
    public static String truncateText(String text, int maxLength) {
        if (!TextUtils.isEmpty(text) && getDisplayWidth(text) > maxLength << 1) {
            return TextTruncator.truncateWithEllipsis(text, maxLength - 1);
        } else {
            return text;
        }
    }

    /**
     * Half of the rounded-up span from top to descent plus 2; top is negative, so descent − top is
     * the full line extent. Top −30 and descent 8 give (38 + 2) / 2 = 20.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2.0D) / 2.0D);
    }

    /**
     * Long toast from a string resource, delivered on the main thread.
     */
    public static void showToastRes(int messageId) {
        showToastOnMain(ResourceUtils.getString(messageId));
    }

    /**
     * Applies when maxLength is above 1 and the string is at least maxLength long; it keeps
     * maxLength − 1 characters and adds "...", so ("abcdef", 4) gives "abc..." and ("abc", 4)
     * comes back unchanged.
     */
    public static String ellipsize(String str, int maxLength) {
        if (!TextUtils.isEmpty(str) && maxLength > 1 && str.length() >= maxLength) {
            StringBuilder builder = new StringBuilder();
            builder.append(str.substring(0, maxLength - 1));
            builder.append("...");
            return builder.toString();
        }
        return str;
    }

    /**
     * Adds the prefix only when fullString does not already start with it, so applying it twice
     * gives the same result; a null or empty prefix returns fullString untouched.
     */
    public static String prependPrefix(String prefix, String fullString) {
        if (prefix != null && prefix.length() != 0) {
            return fullString.startsWith(prefix) ? fullString : prefix + fullString;
        } else {
            return fullString;
        }
    }

    /**
     * Long-toast entry point that may be called from any thread; repeats within one second are
     * still dropped by shouldShowMessage inside showToast.
     */
    public static void showToastOnMain(String message) {
        if (isMainThread()) {
            showToast(message);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                showToast(message);
            });
        }

    }

    /**
     * Walks ContextWrapper layers through getBaseContext until an Activity appears; returns null
     * for a null view or context, or when the chain ends in a non-wrapper context, as an
     * application context's chain does.
     */
    public static Activity getActivityFromView(View view) {
        if (null == view) {
            return null;
        } else {
            Context context = view.getContext();
            if (null == context) {
                return null;
            } else {
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        return (Activity) context;
                    }

                    context = ((ContextWrapper) context).getBaseContext();
                }

                return null;
            }
        }
    }

    /**
     * Reads the package version code once and caches it; a failed lookup leaves -1, so the next
     * call tries again.
     */
    public static int getVersionCode() {
        if (versionCode > 0) {
            return versionCode;
        } else {
            try {
                Context ctx = LibApplication.getInstance().getApplicationContext();
                String pkName = ctx.getPackageName();
                Logger.debug("Util", "packageName =" + pkName);
                versionCode = ctx.getPackageManager().getPackageInfo(pkName, 0).versionCode;
                Logger.verbose("Util", "verCode =" + versionCode);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("Util", "getVerCode error ");
            }

            return versionCode;
        }
    }

    /**
     * Not cancelable; the update button opens the store through openAppStore and then dismisses.
     */
    public static Dialog showUpdateDialog(Context context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(null).setMessage(context.getString(R.string.kk_need_update_msg));
        builder.setNegativeButton(R.string.kk_cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        builder.setPositiveButton(R.string.kk_app_update_now, (dialogInterface, i) -> {
            openAppStore();
            dialogInterface.dismiss();
        });
        builder.setPositiveColor(R.color.kk_game_orange);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static Context getAppContext() {
        return LibApplication.getInstance().getApplicationContext();
    }

    /**
     * Package versionName, or an empty string when the lookup throws; unlike getVersionCode the
     * value is not cached.
     */
    public static String getVersionName(Context context) {
        String verName = "";

        try {
            String pkName = context.getPackageName();
            Logger.debug("Util", "packageName =" + pkName);
            verName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            Logger.debug("Util", "verName =" + verName);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Util", "getVerName error ");
        }

        return verName;
    }

    /**
     * Uses the current foreground activity instead of a passed context and returns null when there
     * is none or it is finishing. Both buttons dismiss, the positive one first opens the
     * permission settings, and with isFinishCancel either button also finishes that activity.
     */
    public static Dialog showPermissionDialog(String perMessage, boolean isFinishCancel) {
        Activity uiContext = LibApplication.getInstance().getCurrentActivity();
        if (uiContext != null && !uiContext.isFinishing()) {
            Dialog dialog = new CustomDialog.Builder(uiContext).setTitle(R.string.kk_permission_req_title).setMessage(perMessage)
                    .setPositiveButton(R.string.uni3gnet_go_setting, (dialogInterface, i) -> {
                        PermissionSettings.openSettings(uiContext, false);
                        dialogInterface.dismiss();
                        if (isFinishCancel && uiContext instanceof Activity) {
                            uiContext.finish();
                        }
                    }).setNegativeButton(R.string.kk_cancel, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        if (isFinishCancel && uiContext instanceof Activity) {
                            uiContext.finish();
                        }
                    }).create();
            if (dialog != null) {
                dialog.show();
            }
            return dialog;
        }
        return null;
    }

    /**
     * Global.CACHE_PATH is added whenever it is set, even if it does not exist. The other two
     * folders are added only when they exist, and the Glide folder only on request.
     */
    public static List<File> getCacheDirs(Context context, boolean containFresco) {
        ArrayList<File> fileList = new ArrayList();
        if (!TextUtils.isEmpty(Global.CACHE_PATH)) {
            fileList.add(new File(Global.CACHE_PATH));
        }

        File fileDir = CacheDirProvider.getCacheDir(context);
        if (fileDir.exists()) {
            fileList.add(fileDir);
        }

        if (containFresco) {
            File glide = Glide.getPhotoCacheDir(context);
            if (glide.exists()) {
                fileList.add(glide);
            }
        }

        Iterator iterator = fileList.iterator();

        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            Logger.debug("Util", "getCacheDir = " + file);
        }

        return fileList;
    }

    /**
     * Builds the download URL for goodIndex from the configured prefix and suffix, then names the
     * cache file after that URL's String.hashCode plus the same suffix under
     * Global.downloadCacheDir. hashCode can be negative, so the name may start with a minus sign.
     */
    public static String getCachePath(int goodIndex) {
        String downloadUrl = AppSetting.getInstance().getDownloadUrlPrefix() + goodIndex + AppSetting.getInstance().getDownloadUrlSuffix();
        return Global.downloadCacheDir + downloadUrl.hashCode() + AppSetting.getInstance().getDownloadUrlSuffix();
    }

    /**
     * Returns null, with no dialog, when PermissionMessages produces no text for the given
     * permissions.
     */
    public static Dialog showPermissionDialogArray(String[] perArray, boolean isFinishCancel) {
        String perMessage = PermissionMessages.getDeniedMessageForPermissions(perArray);
        return TextUtils.isEmpty(perMessage) ? null : showPermissionDialog(perMessage, isFinishCancel);
    }

    /**
     * Adds up the recursive size of each cache folder, Glide's included, and formats the total
     * with formatSize.
     */
    public static String getCachedSize(Context context) {
        long cachedSize = 0L;

        for (File fileDir : getCacheDirs(context, true)) {
            cachedSize += getDirSize(fileDir);
            Logger.debug("Util", "getCachedSize total cache size= " + cachedSize + ", this dir=" + fileDir);
        }

        return formatSize(cachedSize);
    }

    /**
     * Scans the array and stops at 100004; if that code is absent the result is the last element
     * read, so [5, 100004, 7] gives 100004 and [5, 7] gives 7. Null or empty arrays give 0, and a
     * non-Integer element throws a ClassCastException that is caught, keeping the value read
     * before it.
     */
    public static int getErrorCode(JSONArray arrayNums) {
        if (arrayNums == null) {
            return 0;
        } else {
            int errorNumber = 0;

            try {
                int i = 0;

                for (int len = arrayNums.length(); i < len; ++i) {
                    errorNumber = (Integer) arrayNums.get(i);
                    if (errorNumber == 100004) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return errorNumber;
        }
    }

    /**
     * mode sets indeterminate progress; the dialog is shown straight away with no check on the
     * context.
     */
    public static CustomProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message, boolean mode, boolean isCancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(mode);
        dialog.setCancelable(isCancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Returns null for a zero or future timestamp. Within the same calendar year, under a day
     * picks hours, then minutes, then a just-now text; a day or more shows yesterday when the
     * month matches and the day of month is one less, N days ago for up to 7 days in the same
     * month, and MM/dd otherwise. Other years show yyyy/MM/dd.
     */
    public static String formatTimeAgo(Context context, long timestamp) {
        long now = System.currentTimeMillis();
        if (timestamp == 0L) {
            return null;
        } else {
            long diff = now - timestamp;
            if (diff < 0L) {
                return null;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(now));
                // Calendar field 1 is YEAR, 2 is the zero-based MONTH (hence the + 1) and 5 is
                // DAY_OF_MONTH.
                int yearOfNow = calendar.get(1);
                int monthOfNow = calendar.get(2) + 1;
                int dayOfNow = calendar.get(5);
                calendar.setTime(new Date(timestamp));
                int yearOfBefore = calendar.get(1);
                int monthOfBefore = calendar.get(2) + 1;
                int dayOfBefore = calendar.get(5);
                // Whole days, then the remaining hours and minutes, from the millisecond
                // difference: 90,000,000 ms is 1 day, 1 hour and 0 minutes.
                int day = (int) (diff / 86400000L);
                int hour = (int) (diff % 86400000L / 3600000L);
                int minute = (int) (diff % 86400000L % 3600000L / 60000L);
                StringBuilder result = new StringBuilder();
                if (yearOfNow == yearOfBefore) {
                    if (day > 0) {
                        // day counts elapsed 24-hour periods while this test counts date changes:
                        // 25 hours before 10:00 on the 15th is 09:00 on the 14th, so yesterday is
                        // shown.
                        if (monthOfNow == monthOfBefore && dayOfNow - dayOfBefore == 1) {
                            result.append(context.getString(R.string.kk_yesterday));
                        } else {
                            int newDay;
                            // Five calendar days earlier in the same month prints 5 followed by
                            // the days-ago text.
                            if (monthOfNow == monthOfBefore && (newDay = dayOfNow - dayOfBefore) <= 7) {
                                result.append(newDay + context.getString(R.string.kk_day_ago));
                            } else {
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                                result.append(format.format(new Date(timestamp)));
                            }
                        }
                    } else if (hour > 0) {
                        result.append(hour + context.getString(R.string.kk_before_hour));
                    } else if (minute > 0) {
                        result.append(minute + context.getString(R.string.kk_before_minute));
                    } else {
                        result.append(context.getString(R.string.kk_just_now));
                    }
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                    result.append(format.format(new Date(timestamp)));
                }

                return result.toString();
            }
        }
    }

    /**
     * 1 when logged in, 0 when login is still needed.
     */
    public static int getLoginStatusCode() {
        return !AppSetting.getInstance().needLogin() ? 1 : 0;
    }

    public static void loginUser() {
        BaseUtils.INSTANCE.login();
    }

    /**
     * Shown unless the context is a finishing Activity; a null context is handed to the builder as
     * well. The left button only dismisses, retry runs the given listener, and the dialog is not
     * cancelable.
     */
    public static Dialog showRetryDialog(Context context, CharSequence message, RetryListener l) throws Exception {
        if (context == null || !(context instanceof Activity) || !((Activity) context).isFinishing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle(null).setMessage(message);
            builder.setNegativeButton(R.string.kk_i_know, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.kk_retry, l);
            builder.setPositiveColor(R.color.kk_game_orange);
            builder.setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Makes a square as wide as the shorter side and clips it to the inscribed circle; the source
     * is drawn from its top-left corner, so a 200×100 image yields a 100×100 circle cut from its
     * left half.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int mWidth = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap targetBitmap = Bitmap.createBitmap(mWidth, mWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        int roundPx = mWidth / 2;
        path.addCircle(roundPx, roundPx, roundPx, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        return targetBitmap;
    }

    /**
     * Calendar field 7 is DAY_OF_WEEK, 1 for Sunday up to 7 for Saturday, used directly as the
     * index into kk_week_day, so the array is read at indexes 1 to 7; any exception gives an empty
     * string.
     */
    public static String getWeekDayName(long date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            int values = calendar.get(7);
            return LibApplication.getInstance().getResources().getStringArray(R.array.kk_week_day)[values];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Resets stored login info, dispatches message type 2036 through MessageCenter, then submits a
     * callback task with request id -65516 through HttpCallbackManager.
     */
    public static void clearUserState() {
        AppSetting.getInstance().resetLoginInfo();
        MessageCenter.getInstance().dispatch(new AppMessage(2036, 0L, 0, null, null, null));
        new AbstractTask() {
            public ExtraValueParser newResultInstance() {
                return new ExtraValueParser();
            }

            public int getRequestId() {
                return -65517;
            }
        };
        AbstractTask task = new AbstractTask() {
            public int getRequestId() {
                return -65516;
            }
        };
        HttpCallbackManager.getInstance().submitParams(task);
    }

    /**
     * The custom-text button is the negative button with l, retry is the positive one with rl; not
     * cancelable, and null only for a finishing Activity.
     */
    public static Dialog showRetryDialogWithButton(Context context, CharSequence message, String buttonStr, android.content.DialogInterface.OnClickListener l, RetryListener rl) {
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle(null).setMessage(message);
            builder.setNegativeButton(buttonStr, l);
            builder.setPositiveButton(R.string.kk_retry, rl);
            builder.setPositiveColor(R.color.kk_game_orange);
            builder.setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Resolved from application resources, so no activity theme takes part.
     */
    public static int getColorValue(int colorId) {
        return LibApplication.getInstance().getResources().getColor(colorId);
    }

    public static boolean checkNetwork(Context context) {
        return isAllowed(context, -1L);
    }

    /**
     * Token first, then login info and the logout message through clearUserState, then BaseUtils'
     * logoutPop.
     */
    public static void logoutAndPop() {
        AppSetting.getInstance().setToken(null);
        clearUserState();
        BaseUtils.INSTANCE.logoutPop();
    }

    /**
     * leftBtnStr labels the positive button wired to rl, rightBtnStr the negative one wired to l;
     * only the positive side gets the orange color.
     */
    public static Dialog showTwoButtonDialog(Context context, CharSequence message, String leftBtnStr, String rightBtnStr, android.content.DialogInterface.OnClickListener l, RetryListener rl) {
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle(null).setMessage(message);
            builder.setNegativeButton(rightBtnStr, l);
            builder.setPositiveButton(leftBtnStr, rl);
            builder.setPositiveColor(R.color.kk_game_orange);
            builder.setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Uses the alert layout with a notice title; clicking the i-know button records the alert text
     * through StatRemarkReporter before dismissing. Back press and outside touch do nothing, and a
     * finishing Activity gets null.
     */
    public static Dialog showAlertDialog(Context context, CharSequence content) {
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setLayout(R.layout.kk_common_custom_dialog_alert);
            builder.setTitle(getStringRes(R.string.kk_notice));
            builder.setMessage(content);
            builder.setNegativeButton(R.string.kk_s_i_know, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.setNegativeButton(R.string.kk_s_i_know, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    StatRemarkReporter.insertRemarkPairs("room_alert_page", "room_alert_ok", "reason", content.toString());
                    dialog.dismiss();
                }
            });
            builder.setNegativeColor(R.color.kk_D9298B);
            builder.setWindowFlags(17);
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            Dialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Uses ANDROID_ID unless it is null or equals one fixed value, in which case a random UUID is
     * generated once and kept in AppSetting so later calls return the same id. The result always
     * goes through encodeString, which appends two check characters.
     */
    public static String getDeviceId(Context context) {
        String result = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (result == null || result.equals("9774d56d682e549c")) {
            result = AppSetting.getInstance().getDeviceUuid();
            if (TextUtils.isEmpty(result)) {
                result = UUID.randomUUID().toString();
                AppSetting.getInstance().setDeviceUuid(result);
            }
        }

        return encodeString(result);
    }

    /**
     * Resolves the activity by class name at run time and shows a toast when that class is
     * missing; the room id and Global.backClass are added only for a positive prevRoomId.
     */
    public static void openForgotPassword(Context context, long prevRoomId) {
        try {
            Class clz = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
            Intent it = new Intent(context, clz);
            it.putExtra("phoneSmsType", 40000025);
            if (prevRoomId > 0L) {
                it.putExtra("backclass", Global.backClass);
                it.putExtra("roomId", prevRoomId);
            }

            context.startActivity(it);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            showToastMessage(context, "ForgotPassWordActivity not found");
        }

    }

    @Deprecated
    public static void showToastFromRes(Context context, int resId) {
        showToastById(resId);
    }

    /**
     * The request is enqueued and its outcome ignored; the response is closed so OkHttp can
     * release the connection.
     */
    public static void testNetworkNode() {
        Logger.info("Util", "networkNodeTest");
        Request request = new Request.Builder().url("https://skt.streamhost.example/hellosk").build();
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Builds a share popup for the news item, copies the manager's subtitle, makes cancel dismiss
     * the manager, and shows it through the manager.
     */
    public static void showUserNewsPopup(Context context, RoomPopupManager pm, UserNews userNews, int role) {
        SharePopup mUserNewsPopup = new SharePopup(context, userNews, role);
        mUserNewsPopup.setSubtitle(pm.getSubtitle());
        mUserNewsPopup.setOnCancelClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pm.dismiss();
            }
        });
        pm.attachHost(mUserNewsPopup);
        pm.showAtGravity(80);
    }

    public static int getDimenPx(@DimenRes int dimenRes) {
        Context context = getAppContext();
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static void openLogin(Context context) {
        openUserLogin(context, 0L);
    }

    /**
     * The url parameter becomes the phone number of a WhatsApp send link; text is URL-encoded in
     * UTF-8, so "hi there" becomes hi+there. Any failure, including no app able to handle the VIEW
     * intent, is only logged.
     */
    public static void openWhatsApp(Context context, String url, String text) {
        try {
            Intent intent = new Intent();
            StringBuilder intentStr = new StringBuilder();
            intentStr.append("https://api.whatsapp.com/send?");
            intentStr.append("phone=").append(url);
            if (!TextUtils.isEmpty(text)) {
                intentStr.append("&text=").append(URLEncoder.encode(text, "UTF-8"));
            }

            Uri uri = Uri.parse(intentStr.toString());
            intent.setData(uri);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * String form of the share popup, wired to the manager the same way as showUserNewsPopup.
     */
    public static void showStringPopup(Context context, RoomPopupManager pm, String content, String formatStr, String url, String showShareBtn) {
        SharePopup mStringPopup = new SharePopup(context, content, formatStr, url, showShareBtn);
        mStringPopup.setSubtitle(pm.getSubtitle());
        mStringPopup.setOnCancelClickListener((v) -> {
            pm.dismiss();
        });
        pm.attachHost(mStringPopup);
        pm.showAtGravity(80);
    }

    /**
     * Adds file lengths recursively; an empty or unreadable folder, or a plain file, for which
     * listFiles returns null, counts as 0.
     */
    public static long getDirSize(File dir) {
        long dirSize = 0L;
        File[] listFiles = dir.listFiles();
        if (listFiles != null && listFiles.length != 0) {
            for (File fe : listFiles) {
                dirSize += fe.isDirectory() ? getDirSize(fe) : fe.length();
            }

            return dirSize;
        } else {
            return 0L;
        }
    }

    /**
     * The room id and Global.backClass are added only for a positive roomId; a missing login class
     * is only logged, unlike openForgotPassword, which toasts.
     */
    public static void openUserLogin(Context context, long roomId) {
        try {
            Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.account.UserLogin"));
            if (roomId > 0L) {
                intent.putExtra("backClass", Global.backClass);
                intent.putExtra("roomId", roomId);
            }

            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openNameCard(long userId) {
        openNameCardPage(userId, null);
    }

    /**
     * Same as showStringPopup with the extra showAd flag passed to the popup.
     */
    public static void showStringPopupFlag(Context context, RoomPopupManager pm, String content, String formatStr, String url, String showShareBtn, boolean showAd) {
        SharePopup mStringPopup = new SharePopup(context, content, formatStr, url, showShareBtn, showAd);
        mStringPopup.setSubtitle(pm.getSubtitle());
        mStringPopup.setOnCancelClickListener((v) -> {
            pm.dismiss();
        });
        pm.attachHost(mStringPopup);
        pm.showAtGravity(80);
    }

    /**
     * Replaces every occurrence of both the http and https forms of the fixed host with the
     * dynamic URL; with no dynamic URL configured the input is returned untouched.
     */
    public static String replaceStreamDomain(String url) {
        String dymUrl = AppSetting.getInstance().getDynamicUrl();
        return TextUtils.isEmpty(dymUrl) ? url : url.replace("http://www.livestream.example", dymUrl).replace("https://www.livestream.example", dymUrl);
    }

    /**
     * Calls a hasSmartBar method on android.os.Build by reflection; when the method is absent or
     * fails, only the device name mx2 reports true.
     */
    public static boolean hasSmartBar() {
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method method = c.getMethod("hasSmartBar");
            return (Boolean) method.invoke((Object) null);
        } catch (Exception e) {
            String device = Build.DEVICE;
            if (device.equals("mx2")) {
                return true;
            }
            if (!device.equals("mx") && device.equals("m9")) {
            }
            return false;
        }
    }

    /**
     * Routes through ARouter to /live/NameCard with the user id and source page; fromPageId may be
     * null.
     */
    public static void openNameCardPage(long userId, String fromPageId) {
        ARouter.getInstance().build("/live/NameCard").withLong("userId", userId)
                .withString("fromPageId", fromPageId)
                .navigation();
    }

    /**
     * 256 is SYSTEM_UI_FLAG_LAYOUT_STABLE, which keeps content insets stable and hides no bar; it
     * replaces any flags set before.
     */
    public static void setLayoutFullscreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(256);
    }

    /**
     * Splits milliseconds into days, hours and minutes, dropping seconds: 90,061,000 ms is 1 day,
     * 1 hour and 1 minute, and anything under a minute gives all zeros.
     */
    public static String formatBanTime(long time) {
        int days;
        int hours;
        int minutes;
        if (time >= 86400000L) {
            days = (int) (time / 86400000L);
            hours = (int) (time % 86400000L / 3600000L);
            minutes = (int) (time % 86400000L % 3600000L / 60000L);
        } else if (time >= 3600000L) {
            days = 0;
            hours = (int) (time / 3600000L);
            minutes = (int) (time % 3600000L / 60000L);
        } else if (time >= 60000L) {
            days = 0;
            hours = 0;
            minutes = (int) (time / 60000L);
        } else {
            days = 0;
            hours = 0;
            minutes = 0;
        }

        return getFormattedString(R.string.kk_forbidden_time, new Object[]{days, hours, minutes});
    }

    public static void hideSystemUi(Activity activity) {
        hideSystemUiView(activity.getWindow().getDecorView());
    }

    /**
     * Only routes for a live context; the result comes back to that activity under requestCode
     * through ARouter's navigation.
     */
    public static void openNameCardForResult(Activity context, long userId, int requestCode, String fromPageId) {
        if (isContextAlive(context)) {
            ARouter.getInstance().build("/live/NameCard").withLong("userId", userId)
                    .withString("fromPageId", fromPageId)
                    .navigation(context, requestCode);
        }
    }

    /**
     * Elapsed time is measured from startTime to now.
     */
    public static void logApiResult(boolean success, int taskId, long startTime) {
        Logger.info("ApiManager", "FuncTag == " + taskId + " ——> " + (success ? "success" : "failure") + " time == (" + (System.currentTimeMillis() - startTime) + "ms)");
    }

    /**
     * Below 1024 bytes prints "0 K". Otherwise it picks K, M or G by the first unit under 1024 and
     * rounds to a whole number with mode 4, ROUND_HALF_UP: 1,572,864 bytes is 1.5 M and prints "2
     * M".
     */
    public static String formatSize(double size) {
        if (size < 1024.0D) {
            return "0 K";
        }
        double kiloSize = size / 1024.0D;
        double megaSize = kiloSize / 1024.0D;
        BigDecimal bigDecimal;
        if (megaSize < 1.0D) {
            bigDecimal = (new BigDecimal(Double.toString(kiloSize))).setScale(0, 4);
            return bigDecimal.toPlainString() + " K";
        }
        double gigaSize = megaSize / 1024.0D;
        if (gigaSize < 1.0D) {
            bigDecimal = (new BigDecimal(Double.toString(megaSize))).setScale(0, 4);
            return bigDecimal.toPlainString() + " M";
        }
        bigDecimal = (new BigDecimal(Double.toString(gigaSize))).setScale(0, 4);
        return bigDecimal.toPlainString() + " G";
    }

    /**
     * LAYOUT_STABLE, LAYOUT_FULLSCREEN, FULLSCREEN, IMMERSIVE_STICKY, HIDE_NAVIGATION and
     * LAYOUT_HIDE_NAVIGATION: both bars hide, the layout extends under them, and a swipe shows
     * them briefly without clearing the flags.
     */
    public static void hideSystemUiView(View decor) {
        decor.setSystemUiVisibility(256 | 1024 | 4 | 4096 | 2 | 512);
    }

    public static void openNameCardWithPage(Context context, long userId, String fromPageId) {
        openNameCardPage(userId, fromPageId);
    }

    /**
     * Short toast from a string resource, safe to call from any thread through showToastOnUi.
     */
    public static void showToastById(int strId) {
        showToastOnUi(ResourceUtils.getString(strId));
    }

    // Suppresses the same message when repeated within one second
    public static boolean shouldShowMessage(Object msg) {
        boolean timeOver = false;
        if (msg == null) {
            return false;
        } else {
            if (System.currentTimeMillis() - lastMessageTime > 1000L) {
                timeOver = true;
            }

            // Passes when the message differs from the last one, or equals it after more than 1000
            // ms; a pass records the time and message. "A" at t=0 passes, "A" at 500 is dropped,
            // "B" at 600 passes, and "A" at 700 passes because it no longer matches the last.
            if (!(!msg.equals(lastMessage) || msg.equals(lastMessage) && timeOver)) {
                return false;
            } else {
                lastMessageTime = System.currentTimeMillis();
                lastMessage = msg;
                return true;
            }
        }
    }

    /**
     * appType 2 and 1 pick their webview activity; any other appType, or a missing class, returns
     * null, so the result must be checked before use.
     */
    public static Intent getWebviewIntent(Context context) {
        Intent intent = null;

        try {
            int appType = ServerSettings.appType;
            if (appType == 2) {
                intent = new Intent(context, Class.forName("com.galmeto.game.main.ActionWebview"));
            } else if (appType == 1) {
                intent = new Intent(context, Class.forName("com.galmeto.meshow.ActionWebview"));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Finds the index-th occurrence, counting from 1, with each search starting just past the
     * previous match so matches never overlap: ("a,b,c", ",", 2) gives 3 and ("aaa", "aa", 2)
     * gives -1. An index of 0 or less returns 0.
     */
    public static int indexOfNth(String str, String sub, int index) {
        int pos = 0;
        int bstr = 0;

        for (int i = 0; i < index; ++i) {
            String subString = str.substring(bstr, str.length());
            pos = subString.indexOf(sub);
            if (pos == -1) {
                return -1;
            }

            pos += bstr;
            bstr = pos + sub.length();
        }

        return pos;
    }

    /**
     * Starts three performance timers, then drops the call if another passed the throttle within
     * one second. Opening one's own room goes to the name card instead. A missing network shows a
     * toast; otherwise the intent from createRoomIntent goes to startRoomIntent. Global.fromType
     * is reset to 0 on each early exit, and createRoomIntent consumes it on the normal path.
     */
    public static void openRoom(Context context, long userId, long roomId, int roomSource, int streamType, String enterFrom, RoomNode roomNode) {
        PerfTimer.startTimer("room_click_to_onCreate");
        PerfTimer.startTimer("click_to_stream");
        PerfTimer.startTimer("click_to_ui");
        if (!passThrottle()) {
            Global.fromType = 0;
        } else if (roomId == CommonSetting.getInstance().getUserInfo().getUserId()) {
            Global.fromType = 0;
            openNameCardWithPage(context, roomId, enterFrom);
        } else {
            // isSpecialAction calls equals on enterFrom, so the null check has to come first.
            if (enterFrom != null && !isSpecialAction(enterFrom)) {
                if (roomNode != null) {
                    if (TaskRegistry.getInstance().getRoomTask() != null) {
                        TaskRegistry.getInstance().getRoomTask().applyRoomNode(roomNode);
                    }
                } else if (TaskRegistry.getInstance().getRoomTask() != null) {
                    TaskRegistry.getInstance().getRoomTask().applyRoomName(enterFrom);
                }
            }

            if (getNetworkType(context) == 0) {
                showToastById(R.string.kk_error_no_network);
                Global.fromType = 0;
            } else {
                EnterFromTracker.getInstance().setEnterFrom(enterFrom);
                try {
                    Intent intent = createRoomIntent(context, userId, roomId, roomSource, streamType, enterFrom);
                    startRoomIntent(context, intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Duration 1 is LENGTH_LONG; it touches the UI, so it must run on the main thread, which
     * showToastOnMain arranges.
     */
    public static void showToast(String message) {
        if (shouldShowMessage(message)) {
            ToastCompat.makeText(LibApplication.getInstance(), message, 1).show();
        }

    }

    /**
     * Runs in the background: parses the cached gift list from gift.txt when present and passes
     * its gift version to GiftStore.setSelectedIndex, then submits a host config task that calls
     * syncGiftFiles when the list reports an update, or always on the debug server. It also
     * requests the clear-PK config and preloads the voice party config.
     */
    public static void loadGiftConfig() {
        AsyncTasks.runInBackground(() -> {
            String text = Util.readSerialString(Global.giftDir, "gift.txt");
            if (!TextUtils.isEmpty(text)) {
                (new GiftListParser()).parseGiftList(text);
                Gson gson = new Gson();
                AllGiftAboutInfo tempAllGiftAboutInfo = NBSGsonInstrumentation.fromJson(gson, text, AllGiftAboutInfo.class);
                if (tempAllGiftAboutInfo != null) {
                    (GiftStore.getInstance()).setSelectedIndex(tempAllGiftAboutInfo.getGiftVersion());
                }
            }

            HostConfigTask mHostConfigTask = new HostConfigTask(new app.http.request.ResultCallback<GiftListParser>() {
                public void onResult(GiftListParser giftInfoList) throws Exception {
                    if (giftInfoList.isSuccess() && (giftInfoList.isGiftUpdated() || CommonSetting.getInstance().isDebugServer())) {
                        syncGiftFiles();
                    }

                }
            });
            HttpTaskManager.getInstance().submit(mHostConfigTask);
            // Only the first value entry is used, and its three ids go into application attributes
            // under fixed keys; errors are ignored, leaving earlier attributes in place.
            ApiRequests.getInstance().requestClearPkConfig("clearPkPunishCryConfig", new ResultCallback<ClearPkPunishCryConfig>() {
                public void onResult(ClearPkPunishCryConfig result) {
                    List<ClearPkPunishCryConfig.ValueBean> valueBeanList = result.value;
                    if (valueBeanList != null && !valueBeanList.isEmpty()) {
                        ClearPkPunishCryConfig.ValueBean valueBean = valueBeanList.get(0);
                        if (valueBean == null) {
                            return;
                        }

                        LibApplication.getInstance().putAttribute("pk_cry_clear_flag", valueBean.clearFlag);
                        LibApplication.getInstance().putAttribute("pk_cry_gift_id", valueBean.cryGiftId);
                        LibApplication.getInstance().putAttribute("pk_clear_cry_gift_id", valueBean.clearGiftId);
                    }

                }

                public void onError(long errorCode, String message) {
                }
            });
            VoicePartyConfigCache.getInstance().preload();
        });
    }

    /**
     * Compares the class name of the top activity of the most recent task with this activity's
     * class; since Android 5.0 getRunningTasks only reports the caller's own tasks.
     */
    public static boolean isTopActivity(Activity mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasksInfo = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo cinfo = runningTasksInfo.get(0);
        String topActivityName = cinfo.topActivity.getClassName();
        String currentClassName = mContext.getClass().getName();
        return topActivityName.equals(currentClassName);
    }

    /**
     * Caches the small thumbnail under the attribute "poster_" plus the room id, e.g.
     * poster_12345, before opening; a null node only resets Global.fromType.
     */
    public static void openRoomNode(Context context, RoomNode roomNode) {
        if (roomNode == null) {
            Global.fromType = 0;
        } else {
            if (!TextUtils.isEmpty(roomNode.roomThumb_small)) {
                LibApplication.getInstance().putAttribute("poster_" + roomNode.roomId, roomNode.roomThumb_small);
            }

            openRoom(context, roomNode.userId, roomNode.roomId, roomNode.roomSource, roomNode.streamType, roomNode.enterFrom, roomNode);
        }
    }

    @Deprecated
    public static void showToastMessage(Context context, String message) {
        showToastOnUi(message);
    }

    /**
     * Duration 0 is LENGTH_SHORT; main thread only, as with showToast.
     */
    public static void showShortToast(String msg) {
        if (shouldShowMessage(msg)) {
            ToastCompat.makeText(LibApplication.getInstance(), msg, 0).show();
        }

    }

    /**
     * getIdentifier returns 0 for an unknown name, which gives a size of 0 instead of a resource
     * lookup.
     */
    public static int getDimenByName(Resources r, String name) {
        int id = r.getIdentifier(name, "dimen", "android");
        int size = 0;
        if (id > 0) {
            size = r.getDimensionPixelSize(id);
        }

        return size;
    }

    /**
     * An Activity counts while not finishing, and also while finishing but not yet destroyed on
     * API 17 and later. A Service counts only if the system lists a running service of its class,
     * an Application always counts, and null or any other context does not.
     */
    public static boolean isContextAlive(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    return true;
                }
                if (Build.VERSION.SDK_INT >= 17 && !activity.isDestroyed()) {
                    return true;
                }
            } else if (context instanceof Service) {
                if (isServiceRunning(context, context.getClass().getName())) {
                    return true;
                }
            } else if (context instanceof Application) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for a null intent or while a room is already starting. It records the target
     * room id; while on mic it returns quietly if the video manager is playing and its
     * lastRequestTime equals that id, and otherwise toasts a retry-later text. Off mic,
     * displayable sources start the activity and set Global.currentRoomId; other sources get a
     * confirm dialog whose store button calls openAppStore. roomSource defaults to 1 when the
     * extra is absent.
     */
    public static final void startRoomIntent(Context context, Intent intent) {
        if (intent != null) {
            if (!LibApplication.getInstance().isStartingRoom()) {
                long roomId = intent.getLongExtra("roomId", 0L);
                LibApplication.getInstance().setEnterRoomId(roomId);
                if (LibApplication.getInstance().isOnMic()) {
                    if (VideoManager.getInstance().isPlaying() && VideoManager.getInstance().lastRequestTime == roomId) {
                        return;
                    }

                    showToastOnUi(ResourceUtils.getString(R.string.kk_room_micing_retry_latter));
                } else {
                    int roomSource = intent.getIntExtra("roomSource", 1);
                    if (MessageTypes.isDisplayable(roomSource)) {
                        context.startActivity(intent);
                        Global.currentRoomId = roomId;
                    } else {
                        DialogInterface.OnClickListener downloadListener = (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            openAppStore();
                        };
                        android.content.DialogInterface.OnClickListener cancelAlertListener = new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        };
                        showConfirmDialog(context, null, getStringRes(R.string.kk_room_update_tip),
                                getStringRes(R.string.kk_Google_Play), downloadListener,
                                getStringRes(R.string.kk_cancel), cancelAlertListener, true);
                    }
                }
            }
        }
    }

    /**
     * Short-toast entry point for any thread; the repeat filter in showShortToast still applies.
     */
    public static void showToastOnUi(String msg) {
        if (isMainThread()) {
            showShortToast(msg);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                showShortToast(msg);
            });
        }

    }

    public static CustomDialog getCurrentDialog() {
        return currentDialog;
    }

    public static CustomDialog setCurrentDialog(CustomDialog currentDialog) {
        Util.currentDialog = currentDialog;
        return currentDialog;
    }

    /**
     * A null or empty path is false, and any exception from File is caught as false.
     */
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            try {
                File file = new File(path);
                return file.exists();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Builds KeyConstants.PREFIX followed by the version code and a dot once, then reuses it; a
     * failed version lookup is kept as "-1." for the rest of the process.
     */
    public static String getActionPrefix() {
        if (TextUtils.isEmpty(actionPrefix)) {
            actionPrefix = KeyConstants.PREFIX + getVersionCode() + ".";
        }

        return actionPrefix;
    }

    /**
     * No enter-from source and a fromType of 0 are sent to the room route.
     */
    public static void openRoomSimple(long roomId, int roomSource, int screenType) {
        navigateToRoom(roomId, roomSource, screenType, null, 0);
    }

    // Appends two check characters computed from the string's characters
    public static String encodeString(String str) {
        // Adds up the characters at even positions 0, 2, 4 and so on, and picks the first check
        // character with sum % 16. The second uses (sum + first char + the char at position 8, or
        // the original last char when the string has 8 or fewer) % 16. For "abc": 97 + 99 = 196,
        // 196 % 16 = 4; then 196 + 97 + 99 = 392, 392 % 16 = 8, so entries 4 and 8 are appended.
        // Null or empty input returns null.
        if (str != null && str.length() > 0) {
            int len = str.length();
            int sum = 0;

            for (int i = 0; i < len; i += 2) {
                sum += str.charAt(i);
            }

            int index = sum % 16;
            str = str + (char) hashTable[index];
            index = sum + str.charAt(0) + str.charAt(len <= 8 ? len - 1 : 8);
            index %= 16;
            return str + (char) hashTable[index];
        } else {
            return null;
        }
    }


    /**
     * The dialog is returned unshown and not cancelable; the caller calls show.
     */
    public static CustomChrysanthemumProgressDialog showLoadingDialog(Context context, String title) {
        return createLoadingDialog(context, title, false);
    }

    /**
     * Returns the prefix alone, prefix + mark, prefix + "Channel." + id, or prefix + "Channel." +
     * id + "." + mark, depending on which parts are empty; (null, "Room.Slide") gives
     * getActionPrefix() + "Room.Slide".
     */
    public static String getChannelAction(String channelId, String mark) {
        Logger.info("Util", "getKKChannelAction channelid = " + channelId + " suffix = " + mark);
        if (TextUtils.isEmpty(channelId) && TextUtils.isEmpty(mark)) {
            return getActionPrefix();
        } else if (TextUtils.isEmpty(channelId)) {
            return getActionPrefix() + mark;
        } else {
            return TextUtils.isEmpty(mark) ? getActionPrefix() + "Channel." + channelId : getActionPrefix() + "Channel." + channelId + '.' + mark;
        }
    }

    /**
     * True when the first install time equals the last update time, meaning no update since
     * install; a null context makes both 0 and so also reads as true.
     */
    public static boolean isInstallUpdated(Context context) {
        return getInstallTime(context) == getUpdateTime(context);
    }

    public static void navigateToRoom(long roomId, int roomSource, int screenType, String enterFrom, int fromType) {
        ARouter.getInstance().build("/KKRoom/room").withLong("roomId", roomId)
                .withInt("roomSource", roomSource)
                .withInt("screenType", screenType)
                .withString("enterFrom", enterFrom)
                .withInt("fromType", fromType)
                .navigation();
    }

    /**
     * Uses the application context, so the user's font scale applies through scaledDensity.
     */
    public static int spToPx(float sp) {
        return spToPxContext(LibApplication.getInstance(), sp);
    }

    public static void syncGiftFiles() {
        cleanOldGiftFiles();
    }

    /**
     * Rounds a duration up to whole days with a minimum of 1: 1 ms gives 1, 86,400,000 gives 1 and
     * 86,400,001 gives 2. -1 and 0 pass through unchanged, and other negative values give 1.
     */
    public static long daysCeil(long mills) {
        if (mills == -1L) {
            return -1L;
        } else if (mills == 0L) {
            return 0L;
        } else {
            int day = (int) (mills / 86400000L);
            if (mills % 86400000L > 0L) {
                ++day;
            }

            Logger.debug("Util", "day=" + day);
            return day > 0 ? day : 1L;
        }
    }

    /**
     * Probes microphone access by starting a real recording with the settings above; state 3 is
     * RECORDSTATE_RECORDING, and anything else or an exception counts as no access. The recorder
     * is released on every path inside the try.
     */
    public static boolean checkMicPermission() {
        bufferSize = 0;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);

        try {
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != 3) {
                audioRecord.release();
                Logger.info("Util", "无mic风权限");
                return false;
            } else {
                audioRecord.stop();
                audioRecord.release();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            audioRecord.release();
            return false;
        }
    }

    /**
     * toggleSoftInput with HIDE_NOT_ALWAYS (2): shows the keyboard when hidden and hides it when
     * shown.
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        if (imm != null) {
            imm.toggleSoftInput(0, 2);
        }

    }

    /**
     * scaledDensity includes the user's font scale: 14 sp at density 3 with font scale 1.15 is 14
     * × 3.45 + 0.5 = 48.8, truncated to 48. A null context or resources returns sp truncated.
     */
    public static int spToPxContext(Context context, float sp) {
        if (context != null && context.getResources() != null) {
            Resources r = context.getResources();
            float px = sp * r.getDisplayMetrics().scaledDensity + 0.5F;
            return (int) px;
        } else {
            return (int) sp;
        }
    }

    /**
     * Loads the version map from version.txt, or builds it from folder names when the file reads
     * empty, then stores the version of the first gift whose versionKey matches and rewrites
     * version.txt. An empty key, an empty gift store or no matching gift writes nothing.
     */
    public static void updateGiftVersion(String versionKey) {
        if (!TextUtils.isEmpty(versionKey)) {
            Gson gson = new Gson();
            File file = new File(Global.giftDir);
            File[] files = file.listFiles();
            String versionStr = Util.readSerialString(Global.giftDir, "version.txt");
            HashMap<String, Long> versionMap = new HashMap();
            if (TextUtils.isEmpty(versionStr)) {
                versionMap.putAll(buildVersionMap(files));
            } else {
                try {
                    versionMap = (HashMap<String, Long>) NBSGsonInstrumentation.fromJson(gson, versionStr, new TypeToken<HashMap<String, Long>>() {
                    }.getType());
                } catch (Exception e) {
                }
            }

            HashMap<Integer, Gift> giftMap = GiftStore.getInstance().getGiftsById();
            if (giftMap != null && giftMap.size() > 0) {
                Iterator it = giftMap.keySet().iterator();
                Gift gift;
                // Advances until a gift with a matching versionKey turns up; running out of gifts
                // returns without writing.
                do {
                    if (!it.hasNext()) {
                        return;
                    }

                    int id = (Integer) it.next();
                    gift = giftMap.get(id);
                } while (gift == null || TextUtils.isEmpty(gift.getVersionKey()) || !gift.getVersionKey().equals(versionKey) || versionMap == null);

                versionMap.put(versionKey, gift.getVersion());
                String json = NBSGsonInstrumentation.toJson(gson, versionMap);
                writeObjectToFile(json, Global.giftDir, "version.txt", false);
            }
        }
    }

    /**
     * Strips one leading prefix when present: ("kk_", "kk_room") gives "room".
     */
    public static String removePrefix(String prefix, String fullString) {
        if (prefix != null && prefix.length() != 0) {
            return fullString.startsWith(prefix) ? fullString.substring(prefix.length()) : fullString;
        } else {
            return fullString;
        }
    }

    /**
     * Substring match, so the image host may appear anywhere in the URL.
     */
    public static boolean isKkImageUrl(String imgUrl) {
        return !TextUtils.isEmpty(imgUrl) && imgUrl.contains("img.streamhost.example/");
    }

    /**
     * Compares with five channel actions built as getChannelAction(null, mark), each equal to
     * getActionPrefix() + mark; a null action throws.
     */
    public static boolean isSpecialAction(String action) {
        return action.equals(getChannelAction(null, "Room.Slide")) || action.equals(getChannelAction(null, "Room.Break.News")) || action.equals(getChannelAction(null, "Room.Runway")) || action.equals(getChannelAction(null, "NoticeHorn")) || action.equals(getChannelAction(null, "RedHorn"));
    }

    /**
     * Missing classes toast "ClassNotFoundException"; any other start failure is only logged.
     */
    public static void openActivityByName(Context context, String activityName) {
        try {
            Class toClass = Class.forName(activityName);
            Intent createPlaylistIntent = new Intent(context, toClass);
            context.startActivity(createPlaylistIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            showToastOnUi("ClassNotFoundException");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the MD5 hex of the file contents through md5OfStream, not the text itself; a missing
     * file gives an empty string.
     */
    public static String readFileText(File file) {
        if (!file.exists()) {
            return "";
        } else {
            FileInputStream inputStream = null;

            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return md5OfStream(inputStream);
        }
    }

    public static boolean isInstagramInstalled(Context context) {
        return isPackageInstalled(context, "com.instagram.android");
    }

    /**
     * Reads one Java-serialized String, the format writeObjectToFile writes; a missing file or any
     * read error gives an empty string. It holds the class lock so it does not overlap a write. A
     * non-String object throws ClassCastException, which is not caught.
     */
    public static String readSerialString(String path, String fileName) {
        synchronized (Util.class) {
            String obj = "";
            File file = new File(path, fileName);
            if (file.exists()) {
                FileInputStream fis = null;
                ObjectInputStream ois = null;

                try {
                    fis = new FileInputStream(file);
                    ois = new ObjectInputStream(fis);
                    obj = (String) ois.readObject();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            return obj;
        }
    }

    /**
     * The context must be an Activity; the ClassCastException for any other context is caught and
     * only logged.
     */
    public static void startActivityForResultByName(Context context, String activityName, int code) {
        try {
            Class toClass = Class.forName(activityName);
            Intent createPlaylistIntent = new Intent(context, toClass);
            ((Activity) context).startActivityForResult(createPlaylistIntent, code);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            showToastOnUi("ClassNotFoundException");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returned unshown, never cancelable by an outside touch; null for a null context.
     */
    public static CustomChrysanthemumProgressDialog createLoadingDialog(Context mContext, String title, boolean isCanCancel) {
        if (mContext == null) {
            return null;
        } else {
            CustomChrysanthemumProgressDialog mActivityDialog = new CustomChrysanthemumProgressDialog(mContext, title);
            mActivityDialog.setCancelable(isCanCancel);
            mActivityDialog.setCanceledOnTouchOutside(false);
            return mActivityDialog;
        }
    }

    /**
     * Streams everything through an MD5 HashingSource into a blackhole, so the content is never
     * held in memory, and returns lower-case hex; I/O errors and IllegalArgumentException give an
     * empty string.
     */
    public static String md5OfStream(InputStream ios) {
        Source source1 = null;
        BufferedSource bufferedSource = null;
        HashingSource hashingSource = null;

        String md5;
        try {
            source1 = Okio.source(ios);
            hashingSource = HashingSource.md5(source1);
            bufferedSource = Okio.buffer(hashingSource);
            bufferedSource.readAll(Okio.blackhole());
            md5 = hashingSource.hash().hex();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (source1 != null) {
                try {
                    source1.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return md5;
    }

    /**
     * chr / 128 is 0 exactly for the values 0 to 127.
     */
    public static boolean isAscii(char chr) {
        return chr / 128 == 0;
    }

    /**
     * Writes the bitmap to picName in the given format and quality, creating parent folders first;
     * true only when flush and close both succeed. A null or recycled bitmap or a null name
     * returns false.
     */
    public static boolean saveBitmap(Bitmap bm, String picName, Bitmap.CompressFormat compressFormat, int quality) {
        Logger.debug("Util", "saveBitmaptoFile filePath=" + picName);
        if (bm != null && !bm.isRecycled() && picName != null) {
            File f = new File(picName);
            Logger.debug("Util", "f=" + f);
            Logger.debug("Util", "f.getParentFile()=" + f.getParentFile());
            f.getParentFile().mkdirs();

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.debug("Util", "f=" + f);
                return false;
            }

            boolean res = false;
            bm.compress(compressFormat, quality, fos);

            boolean flushed;
            try {
                fos.flush();
                flushed = true;
            } catch (IOException e) {
                e.printStackTrace();
                flushed = false;
            }

            try {
                fos.close();
                res = flushed;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        } else {
            return false;
        }
    }

    /**
     * Tries the store URL in the Play Store package first, then any app that handles the VIEW
     * intent, and toasts when neither resolves. 268435456 is FLAG_ACTIVITY_NEW_TASK, required
     * because the start happens from the application context.
     */
    public static void openAppStore() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(268435456);
            intent.setData(Uri.parse(MeshowServerConfig.APP_STORE.value()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(LibApplication.getInstance().getPackageManager()) != null) {
                LibApplication.getInstance().startActivity(intent);
            } else {
                intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setData(Uri.parse(MeshowServerConfig.APP_STORE.value()));
                if (intent.resolveActivity(LibApplication.getInstance().getPackageManager()) != null) {
                    LibApplication.getInstance().startActivity(intent);
                } else {
                    showToastOnUi("Browser not found");
                }
            }
        } catch (ActivityNotFoundException e) {
            showToastOnUi("Google Play not found");
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static CustomProgressDialog showProgressDialogSimple(Context context, String message) {
        return createProgressDialog(context, message, false);
    }

    /**
     * The cast truncates toward zero before formatCount, so 1999.9 is treated as 1999.
     */
    public static String formatDouble(double value) {
        return formatCount((long) value);
    }

    /**
     * Saves a JPEG at quality 100 from a frame of the video, kind 1 being MINI_KIND. Without
     * thumbPath the file is Global.thumbDir + the video's name + ".jpg", e.g. clip.mp4 gives
     * clip.mp4.jpg; an existing thumbnail is deleted first. Returns the absolute path, or null for
     * a missing video, a null frame, or a write or out-of-memory failure.
     */
    public static String createVideoThumbnail(String videoPath, String thumbPath) {
        String result = null;
        if (videoPath == null) {
            return null;
        } else {
            File file = new File(videoPath);
            if (!file.exists()) {
                return null;
            } else {
                File thumbFile;
                if (TextUtils.isEmpty(thumbPath)) {
                    thumbFile = new File(Global.thumbDir + file.getName() + ".jpg");
                } else {
                    thumbFile = new File(thumbPath);
                }

                if (thumbFile.exists()) {
                    thumbFile.delete();
                }

                try {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
                    if (bitmap == null) {
                        return null;
                    }
                    FileOutputStream fos = new FileOutputStream(thumbFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    result = thumbFile.getAbsolutePath();
                    Logger.debug("Util", "===已经保存, thumbPath = " + result);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                return result;
            }
        }
    }

    /**
     * Comma-separated numbers to a list: "1,22,333" gives [1, 22, 333]. Spaces or empty parts
     * throw NumberFormatException, and so does an empty string, since split returns one empty part
     * for it.
     */
    public static List<Long> splitToLongList(String str) {
        if (str == null) {
            return null;
        } else {
            List<Long> list = new ArrayList();
            String[] strs = str.split(",");
            int l = strs.length;

            for (int i = 0; i < l; ++i) {
                list.add(Long.parseLong(strs[i]));
            }

            return list;
        }
    }

    /**
     * Returned unshown; the message is set only when non-empty, and an outside touch never cancels
     * it.
     */
    public static CustomProgressDialog createProgressDialog(Context context, String message, boolean isCanCancel) {
        if (context == null) {
            return null;
        } else {
            CustomProgressDialog mActivityDialog = new CustomProgressDialog(context);
            mActivityDialog.setCancelable(isCanCancel);
            mActivityDialog.setCanceledOnTouchOutside(false);
            if (!TextUtils.isEmpty(message)) {
                mActivityDialog.setMessage(message);
            }

            return mActivityDialog;
        }
    }

    public static String formatCountAlt(long value) {
        return formatCount(value);
    }

    /**
     * Checks through the application context, so it needs no caller context.
     */
    public static boolean isNetworkConnected() {
        return getNetworkTypeNow() != 0;
    }

    /**
     * Scales both axes by ratio through a matrix: 0.5 turns 400×300 into 200×150. createBitmap may
     * return the source object itself when the matrix changes nothing.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        } else {
            int width = origin.getWidth();
            int height = origin.getHeight();
            Matrix matrix = new Matrix();
            matrix.preScale(ratio, ratio);
            Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
            if (newBM.equals(origin)) {
            }

            return newBM;
        }
    }

    public static String formatDateDot(Long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(milliseconds));
    }

    /**
     * Each part is set only when given; content gets the kk_333333 color and centered gravity when
     * isCenter is true, and showCancel sets whether the dialog is cancelable. Returned unshown.
     */
    public static MaterialDialog buildMaterialDialog(Context context, CharSequence title, CharSequence content, CharSequence positiveText, MaterialDialog.SingleButtonCallback callback, CharSequence negativeText, MaterialDialog.SingleButtonCallback negativeCb, boolean showCancel, boolean isCenter) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }

        if (!TextUtils.isEmpty(content)) {
            builder.contentColor(context.getResources().getColor(R.color.kk_333333));
            builder.content(content);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            builder.positiveText(positiveText);
        }

        if (callback != null) {
            builder.onPositive(callback);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            builder.negativeColor(context.getResources().getColor(R.color.kk_room_text_gray));
            builder.negativeText(negativeText);
        }

        if (negativeCb != null) {
            builder.onNegative(negativeCb);
        }

        builder.cancelable(showCancel);
        if (isCenter) {
            builder.contentGravity(GravityEnum.CENTER);
        }

        return builder.build();
    }

    public static String formatCountAlt2(long value) {
        return formatCount(value);
    }

    /**
     * Only ASCII digits match; the pattern alone would accept an empty string, but empty and null
     * are rejected first.
     */
    public static boolean isDigits(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(str);
            return m.matches();
        }
    }


    /**
     * 3725 s gives 01:02:05, 125 s gives 02:05, and zero or negative gives 00:00; Locale.US keeps
     * the digits ASCII.
     */
    public static String formatDuration(long seconds) {
        if (seconds <= 0L) {
            return "00:00";
        } else {
            long hour = seconds / 3600L;
            seconds %= 3600L;
            long min = seconds / 60L;
            seconds %= 60L;
            return hour > 0L ? String.format(Locale.US, "%02d:%02d:%02d", hour, min, seconds) : String.format(Locale.US, "%02d:%02d", min, seconds);
        }
    }

    public static String formatDateMonthDay(Long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Date date = new Date(milliseconds);
        return format.format(date);
    }

    /**
     * Lets one call per second through; a rejected call does not move the window, so accepted at
     * t=0, rejected at 800 and accepted at 1001.
     */
    public static boolean passThrottle() {
        if (System.currentTimeMillis() - lastThrottleTime > 1000L) {
            lastThrottleTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the drawable resource id ResourceUtils maps to the actor level.
     */
    public static int getColorByRes(int actorLevel) {
        return ResourceUtils.getActorLevelResId(actorLevel);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The context must be an Activity; alpha 1 is opaque and 0 fully transparent.
     */
    public static void setWindowAlpha(Context context, float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * With is24Point, midnight prints as 24:00 instead of 00:00; other times print as HH:mm in the
     * default time zone.
     */
    public static String formatHourMinute(Long timeStamp, boolean is24Point) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(timeStamp);
        return is24Point && "00:00".equals(sdf.format(date)) ? "24:00" : sdf.format(date);
    }

    /**
     * Scales the source to height h keeping its aspect ratio, then draws it into a w×h ARGB_4444
     * bitmap shifted by w minus the scaled width, which right-aligns it: 400×200 into 300×100
     * scales to 200×100 and is drawn at x = 100, leaving the left third empty.
     */
    public static Bitmap cropBitmap(Bitmap origin, int w, int h) {
        if (origin != null && w > 0 && h > 0) {
            Bitmap bitmap = scaleBitmap(origin, (float) h / origin.getHeight());
            int diff = 0;
            if (bitmap != null) {
                diff = w - bitmap.getWidth();
            }

            Bitmap retBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(bitmap, diff, 0.0F, null);
            canvas.save();
            canvas.restore();
            return retBitmap;
        } else {
            return null;
        }
    }

    /**
     * 27 dp × 1.5 with Global.density; at density 2 that is 81 px.
     */
    public static int getNavBarHeightDefault(int status) {
        return (int) (Global.density * 27.0F * 1.5D);
    }

    // Reports when the socket answer does not belong to the requested room
    public static boolean isSocketNotExpected(long roomId, int roomSource, long socketRoomId, int socketRoomSource, String response) {
        // Room ids are compared first. Socket sources 12 and 13 return that comparison alone with
        // no report; -1 skips the source check but still reports; any other source must also match
        // through RoomSources.isMatched. A mismatch records remark "get_socket_not_expect" with
        // the requested room id and source and the raw response.
        boolean notExpected = roomId != socketRoomId;
        if (socketRoomSource != 13 && socketRoomSource != 12) {
            if (socketRoomSource != -1) {
                notExpected = !(!notExpected && RoomSources.isMatched(roomSource, socketRoomSource));
            }
            if (notExpected) {
                try {
                    JSONObject request = new JSONObject();
                    request.put("roomId", roomId);
                    request.put("roomSource", roomSource);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("request", NBSJSONObjectInstrumentation.toString(request));
                    params.put("response", response);
                    StatRemarkReporter.insertRemarkWithMap("300", "get_socket_not_expect", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return notExpected;
    }

    /**
     * 3,725,000 ms gives 01:02:05, 65,000 gives 01:05 and 5,000 gives 00:05; under one second
     * gives 00:00.
     */
    public static String formatMillisDuration(long millis) {
        if (millis >= 3600000L) {
            int hours = (int) (millis / 3600000L);
            long rest = millis % 3600000L;
            int minutes = (int) (rest / 60000L);
            int seconds = (int) (rest % 60000L / 1000L);
            return padTwo(hours) + ":" + padTwo(minutes) + ":" + padTwo(seconds);
        }
        if (millis >= 60000L) {
            int minutes = (int) (millis / 60000L);
            int seconds = (int) (millis % 60000L / 1000L);
            return padTwo(minutes) + ":" + padTwo(seconds);
        }
        if (millis >= 1000L) {
            int seconds = (int) (millis / 1000L);
            return padTwo(0) + ":" + padTwo(seconds);
        }
        return "00:00";
    }

    @Deprecated
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String special_devices = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(special_devices)) {
                hasNavigationBar = false;
            } else if ("0".equals(special_devices)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNavigationBar;
    }

    /** The rich-level icon's drawable id (the kk_v icons, as MarqueeMessageItem shows a rich level). */
    public static int getResourceColor(int richLevel) {
        return ResourceUtils.getVipLevelResId(richLevel);
    }

    /**
     * A missing package throws NameNotFoundException, which is logged and reported as false; on
     * Android 11 and later the package must also be visible to this app for the lookup to find it.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo pgInfo = null;

        try {
            pgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pgInfo != null;
    }

    /**
     * Submits the list-ids request only when the config switch is 1 and the user is logged in.
     */
    public static void postRoomEvent(Context context, long roomId) {
        if (AppConfigHolder.getInstance().getConfig().getListIdsSwitch() == 1) {
            if (!AppSetting.getInstance().needLogin()) {
                ListIdsTask mListIdsTask = new ListIdsTask(context, roomId);
                HttpTaskManager.getInstance().submit(mListIdsTask);
            }
        }
    }

    public static String formatDateTime(Long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date = new Date(milliseconds);
        return format.format(date);
    }

    /**
     * Requests a single permission under request code 101 unless already granted (0 is
     * PERMISSION_GRANTED); the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity, String permissionType) {
        int hasStoragePermission = ContextCompat.checkSelfPermission(activity, permissionType);
        if (hasStoragePermission != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{permissionType}, 101);
        }

    }

    /**
     * Reads the internal navigation_bar_height dimension by reflection; any failure gives 0.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;

        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("navigation_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Guest means both the login type and the account state are 0.
     */
    public static boolean isGuestUser() {
        return AppSetting.getInstance().getLoginType() == 0 && AppSetting.getInstance().getAccountState() == 0;
    }

    /**
     * Sets text only on TextView instances, subclasses such as Button and EditText included; a
     * null view or any other view is ignored.
     */
    public static void setTextIfView(View view, String text, String id) {
        if (view == null) {
            return;
        }

        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }

    }

    /**
     * Placeholder text, then the given text, then a space; toString drops any spans, so plain text
     * is returned.
     */
    public static String buildTopicPlaceholder(String text) {
        SpanUtils util = new SpanUtils();
        util.append(getStringRes(R.string.kk_topic_place_holder));
        util.append(text);
        util.append(" ");
        return util.create().toString();
    }

    /**
     * Full match against Patterns.WEB_URL, which also accepts bare domains without a scheme.
     */
    public static boolean isWebUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 0 below API 14 or when the framework has no navigation_bar_width dimension.
     */
    public static int getNavBarWidth(Context context) {
        Resources rs = context.getResources();
        int size = 0;
        if (Build.VERSION.SDK_INT >= 14) {
            size = getDimenByName(rs, "navigation_bar_width");
        }

        return size;
    }

    /**
     * "mounted" is MEDIA_MOUNTED; a read-only mount reports a different state and returns false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Visible only for v_type 3; the drawable is set either way.
     */
    public static void setOfficialIcon(ImageView icon, int v_type) {
        if (icon != null) {
            icon.setVisibility(v_type == 3 ? View.VISIBLE : View.GONE);
            icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kk_official_icon));
        }
    }

    /**
     * rewardId doubles as the request code; the context must be an Activity, and any failure is
     * only logged.
     */
    public static void openPaymentActivity(Context context, int rewardId) {
        try {
            Class clz = Class.forName("com.galmeto.fillmoney.PaymentsActivity");
            Intent fillMoney = new Intent(context, clz);
            fillMoney.putExtra("rewardId", rewardId);
            ((Activity) context).startActivityForResult(fillMoney, rewardId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties each cache folder, Glide's excluded from the list, then clears Glide's disk cache;
     * Glide throws when clearDiskCache runs on the main thread, and that exception is caught and
     * logged, so the Glide step only takes effect off the main thread.
     */
    public static void clearCache(Context context) {
        List<File> cache = getCacheDirs(context, false);
        Iterator iterator = cache.iterator();

        while (iterator.hasNext()) {
            File fileDir = (File) iterator.next();
            clearDirectory(fileDir);
        }

        try {
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 1 for a connected Wi-Fi network, 2 for connected mobile data when Wi-Fi is not connected, 0
     * otherwise or for a null context. getNetworkInfo(1) is TYPE_WIFI and getNetworkInfo(0) is
     * TYPE_MOBILE.
     */
    public static int getNetworkType(Context context) {
        int result = 0;
        if (context == null) {
            return result;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(1);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(0);
            boolean isNetConnected = false;
            if (wifiNetInfo != null) {
                Logger.info("Util", "wifiNetInfo.............. state=" + wifiNetInfo.getState());
                isNetConnected = wifiNetInfo.getState() == NetworkInfo.State.CONNECTED;
            }

            if (mobNetInfo != null && !isNetConnected) {
                Logger.info("Util", "mobNetInfo.............. state=" + mobNetInfo.getState());
                isNetConnected = mobNetInfo.getState() == NetworkInfo.State.CONNECTED;
                if (isNetConnected) {
                    result = 2;
                }
            } else if (isNetConnected) {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Matches by service class name; since Android 8 getRunningServices only lists this app's own
     * services.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);

        for (int i = 0; i < infos.size(); ++i) {
            String tmpClazzName = infos.get(i).service.getClassName();
            if (tmpClazzName.equals(serviceName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Actions 1 to 4 record pages 20101 to 20104 under "201"; any other value records nothing.
     */
    public static void logAction(Context context, int action) {
        switch (action) {
            case 1:
                StatRemarkReporter.insertPageWithContext(context, "201", "20101");
                break;
            case 2:
                StatRemarkReporter.insertPageWithContext(context, "201", "20102");
                break;
            case 3:
                StatRemarkReporter.insertPageWithContext(context, "201", "20103");
                break;
            case 4:
                StatRemarkReporter.insertPageWithContext(context, "201", "20104");
        }

    }

    /**
     * 0 to 9 get a leading zero; two-digit and negative values print as they are: 7 gives "07" and
     * -3 gives "-3".
     */
    public static String padTwo(int time) {
        return time >= 0 && time < 10 ? "0" + Integer.toString(time) : "" + time;
    }

    /**
     * False when the input manager is missing or inactive or the field is null; flag 2 is
     * HIDE_NOT_ALWAYS.
     */
    public static boolean hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        return imm != null && imm.isActive() && editText != null ? imm.hideSoftInputFromWindow(editText.getWindowToken(), 2) : false;
    }

    /**
     * 4 for connected Wi-Fi; otherwise connected mobile data maps its subtype through
     * mapNetworkSubtype to 1, 2, 3 or 5; 0 with no connection or a null context.
     */
    public static int getNetworkTypeDetail(Context context) {
        int result = 0;
        if (context == null) {
            return result;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(1);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(0);
            boolean isNetConnected = false;
            if (wifiNetInfo != null) {
                Logger.info("Util", "wifiNetInfo.............. state=" + wifiNetInfo.getState());
                isNetConnected = wifiNetInfo.getState() == NetworkInfo.State.CONNECTED;
                if (isNetConnected) {
                    result = 4;
                }
            }

            if (mobNetInfo != null && result == 0) {
                Logger.info("Util", "mobNetInfo.............. state=" + mobNetInfo.getState());
                isNetConnected = mobNetInfo.getState() == NetworkInfo.State.CONNECTED;
                if (isNetConnected) {
                    result = mapNetworkSubtype(mobNetInfo.getSubtype());
                }
            }

            return result;
        }
    }

    /**
     * Removes any match of CJK ideographs U+4E00 to U+9FA5, ASCII letters, ASCII digits, hyphens,
     * underscores and whitespace; whatever is left means c is outside those classes. 'a', '中' and
     * '_' give false, '@' gives true.
     */
    public static boolean isSpecialChar(char c) {
        String specialChar = "";
        specialChar = String.valueOf(c);
        String s = specialChar.replaceAll("[一-龥]*[a-z]*[A-Z]*\\d*-*_*\\s*", "");
        return s.length() != 0;
    }

    public static int getNetworkTypeNow() {
        Context context = LibApplication.getInstance();
        return getNetworkType(context);
    }

    /**
     * 判断此人是否是自己的关注
     *
     * @return true 表示已关注，false表示未关注。
     */
    public static boolean isInFavoriteList(long userId) {
        String jsonString = AppSetting.getInstance().getFollowIdsJson();
        if (!TextUtils.isEmpty(jsonString)) {
            // The follow ids are stored as a JSON array in AppSetting and parsed on every call;
            // the long argument is boxed for contains.
            List<Long> followIdList = JsonUtil.fromJsonType(jsonString
                    , new TypeToken<List<Long>>() {
                    }.getType());
            if (followIdList != null && !followIdList.isEmpty()) {
                return followIdList.contains(userId);
            }
        }

        return false;
    }

    /**
     * noticeTo is a string resource id for the notice text. The bind button opens the
     * forgot-password activity with the same sms type as openForgotPassword and then closes; any
     * exception while building is dropped without logging.
     */
    public static void showBindPhoneDialog(final Context context, int noticeTo) {
        try {
            final Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_need_bind_phone, null);
            ((TextView) view.findViewById(R.id.bind_notice)).setText(noticeTo);

            dialog.setTitle(null);
            view.findViewById(R.id.bind_phone_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Class clz = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
                        Intent it = new Intent(context, clz);
                        it.putExtra("phoneSmsType", 40000025);
                        context.startActivity(it);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }));
            view.findViewById(R.id.close_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }));
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Extracts every file entry into targetPath and keeps only the last path segment, so
     * dir/a/x.png and dir/b/x.png both land on targetPath/x.png, the later one overwriting the
     * earlier. The success callback runs after all entries; the fail callback runs on an empty
     * path or on any exception, after the streams are closed.
     */
    public static void unzipFile(String sourceFilePath, String targetPath, VoidCallback unzipSucc, VoidCallback unzipFail) {
        Logger.debug("Util", "开始解压的文件： " + sourceFilePath + "\n解压的目标路径：" + targetPath);
        if (!TextUtils.isEmpty(sourceFilePath) && !TextUtils.isEmpty(targetPath)) {
            ZipInputStream zis = null;
            FileOutputStream fos = null;
            try {
                File pathNot = new File(targetPath);
                if (!pathNot.exists()) {
                    pathNot.mkdirs();
                }

                FileInputStream fis = new FileInputStream(sourceFilePath);
                zis = new ZipInputStream(fis);
                ZipEntry zipEntry = zis.getNextEntry();
                byte[] buf = new byte[1024];

                while (zipEntry != null) {
                    Logger.debug("Util", "解压文件 入口 1： " + zipEntry);
                    if (!zipEntry.isDirectory()) {
                        String name = zipEntry.getName();
                        Logger.debug("Util", "解压文件 原来 文件的位置： " + name);
                        name = name.substring(name.lastIndexOf("/") + 1);
                        Logger.debug("Util", "解压文件 的名字： " + name);
                        File file = new File(targetPath + File.separator + name);
                        file.createNewFile();
                        fos = new FileOutputStream(file);

                        int len;
                        while ((len = zis.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }

                        fos.close();
                    }

                    zipEntry = zis.getNextEntry();
                    Logger.debug("Util", "解压文件 入口 2： " + zipEntry);
                }

                zis.close();
                Logger.debug("Util", "解压完成");
                EmptyUtil.ifNotEmpty(unzipSucc, VoidCallback::invoke);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.closeQuietly(fos);
                AppUtils.closeQuietly(zis);
                EmptyUtil.ifNotEmpty(unzipFail, VoidCallback::invoke);
            }

        } else {
            EmptyUtil.ifNotEmpty(unzipFail, VoidCallback::invoke);
        }
    }

    /**
     * Reconciles gift folders in Global.giftDir with the version map in version.txt. Without a
     * readable map it only rebuilds one at version 1 from folder names. Otherwise it adds folders
     * missing from the map at version 1, then for each gift whose versionKey is in the map with a
     * newer version, records it and deletes the stale download; luxury 6 gifts lose their APNG
     * folder and are queued for download again. The updated map is written back.
     */
    public static void cleanOldGiftFiles() {
        File file = new File(Global.giftDir);
        File versionFile = new File(Global.giftDir, "version.txt");
        File giftFile = new File(Global.giftDir, "gift.txt");
        File[] files = file.listFiles();
        Gson gson = new Gson();
        if (!versionFile.exists()) {
            buildVersionMap(files);
        } else {
            String versionStrVal = Util.readSerialString(Global.giftDir, "version.txt");
            if (TextUtils.isEmpty(versionStrVal)) {
                buildVersionMap(files);
            } else {
                HashMap<String, Long> map = new HashMap();

                try {
                    map = (HashMap<String, Long>) NBSGsonInstrumentation.fromJson(gson, versionStrVal, new TypeToken<HashMap<String, Long>>() {
                    }.getType());
                } catch (Exception e) {
                }

                if (map != null && map.size() > 0) {
                    // The gift list file (and version file) are not gift folders
                    int extraFiles = giftFile.exists() ? 2 : 1;

                    // Folders are scanned only when more entries exist than the map holds once the
                    // text files are discounted: 12 entries with both text files and 9 keys gives
                    // 10 > 9, so the missing folder is added.
                    if (files.length - extraFiles > map.size()) {
                        for (File subFile : files) {
                            if (subFile != null && !subFile.getName().contains(".") && !TextUtils.isEmpty(subFile.getName()) && !map.containsKey(subFile.getName())) {
                                map.put(subFile.getName(), 1L);
                            }
                        }
                    }

                    int length = map.size();
                    HashMap<Integer, Gift> giftMap = GiftStore.getInstance().getGiftsById();
                    if (giftMap != null && giftMap.size() > 0) {
                        Iterator it = giftMap.keySet().iterator();
                        ArrayList<Gift> apngList = new ArrayList<>();

                        // length starts at the number of keys and drops for each gift whose key is
                        // in the map, so the loop stops once that many matching gifts have been
                        // seen.
                        while (it.hasNext() && length > 0) {
                            int id = (Integer) it.next();
                            Gift gift = giftMap.get(id);
                            if (gift != null && !TextUtils.isEmpty(gift.getVersionKey())) {
                                String versionKey = gift.getVersionKey();
                                if (map.containsKey(versionKey)) {
                                    length--;
                                    if (gift.getVersion() > map.get(versionKey)) {
                                        map.put(versionKey, gift.getVersion());
                                        if (gift.getLuxury() == 6) {
                                            deleteRecursive(new File(gift.getAPNGPath()));
                                            apngList.add(gift);
                                            continue;
                                        }
                                        // Non-APNG downloads are named after the hashCode of the
                                        // store's gift path, so that name is rebuilt here to find
                                        // the file.
                                        File downloadGiftFile = new File(Global.giftDir, String.valueOf(GiftStore.getInstance().buildGiftPath(gift.getId(), gift.getLuxury()).hashCode()));
                                        deleteRecursive(downloadGiftFile);
                                    }
                                }
                            }
                        }

                        if (apngList.size() > 0) {
                            DownloadAndZipManager.getInstance().downloadGiftApngs(apngList, Global.giftDir);
                        }
                    }

                    String json = NBSGsonInstrumentation.toJson(gson, map);
                    writeObjectToFile(json, Global.giftDir, "version.txt", false);
                }
            }
        }

    }

    /**
     * Cancelable controls back press; the outside-click window flags are left off, unlike
     * showConfirmDialogLight.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveText, android.content.DialogInterface.OnClickListener positiveLitener, CharSequence negativeText, android.content.DialogInterface.OnClickListener negativeLitener, boolean cancelable) {
        return buildDialog(context, title, message, positiveText, positiveLitener, negativeText, negativeLitener, cancelable, false);
    }

    /**
     * Writes obj as a Java-serialized String, replacing the file unless isAppend is set; failures
     * are only logged. Holds the class lock shared with readSerialString.
     */
    public static void writeObjectToFile(String obj, String path, String fileName, boolean isAppend) {
        synchronized (Util.class) {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;

            try {
                File f = new File(path, fileName);
                boolean isExit = f.exists();
                fos = new FileOutputStream(f, isAppend);
                oos = new ObjectOutputStream(fos);
                if (isAppend && isExit) {
                    // Drop the stream header written again by the new ObjectOutputStream
                    FileChannel fc = fos.getChannel();
                    fc.truncate(fc.position() - 4L);
                }

                oos.writeObject(obj);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (oos != null) {
                        oos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Joins lines with the line breaks removed, so "a\nb" becomes "ab", using the platform
     * charset, which is UTF-8 on Android. Closes the stream; a read error returns what was read so
     * far.
     */
    public static String readStreamToString(InputStream is) {
        if (is == null) {
            return null;
        } else {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            try {
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return sb.toString();
        }
    }

    /**
     * Compares Calendar field 6, DAY_OF_YEAR, of both times in the default time zone.
     */
    public static boolean isSameDay(long last_time) {
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(last_time);
        int last_day = last.get(6);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int now_day = now.get(6);
        return last_day == now_day;
    }

    /**
     * Groups TelephonyManager subtypes: GPRS, EDGE, CDMA, 1xRTT and iDEN (1, 2, 4, 7, 11) give 1;
     * UMTS, EVDO 0, A and B, HSDPA, HSUPA, HSPA, eHRPD and HSPA+ give 2; LTE (13) gives 3;
     * anything else, including NR (20) and unknown (0), gives 5.
     */
    public static int mapNetworkSubtype(int networkSubtype) {
        switch (networkSubtype) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 1;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 2;
            case 13:
                return 3;
            default:
                return 5;
        }
    }

    /**
     * Each button is added only when its text is non-null; a lone negative button gets kk_D9298B
     * and a lone positive one kk_text_gray. The dialog is always built and returned but shown only
     * for a live context, so callers may get a dialog that is not on screen.
     */
    public static Dialog buildDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveText, final android.content.DialogInterface.OnClickListener positiveLitener, CharSequence negativeText, final android.content.DialogInterface.OnClickListener negativeLitener, boolean cancelable, boolean isDismissOnClickOutside) {
        CustomDialog.Builder mBuilder = new CustomDialog.Builder(context);
        mBuilder.setTitle(title);
        mBuilder.setMessage(message);
        if (positiveText != null) {
            mBuilder.setPositiveButton(String.valueOf(positiveText), positiveLitener);
        }

        if (negativeText != null) {
            mBuilder.setNegativeButton(String.valueOf(negativeText), negativeLitener);
        }

        if (positiveText == null && negativeText != null) {
            mBuilder.setNegativeColor(R.color.kk_D9298B);
        }

        if (negativeText == null && positiveText != null) {
            mBuilder.setPositiveColor(R.color.kk_text_gray);
        }

        if (isDismissOnClickOutside) {
            mBuilder.setWindowFlags(17);
        }

        mBuilder.setCancelable(cancelable);
        Dialog mDialog = mBuilder.create();
        if (isContextAlive(context)) {
            mDialog.show();
        }

        return mDialog;
    }

    /**
     * Uses the plain-text setText of ClipboardManager from the application context.
     */
    public static void copyToClipboard(String originStr) {
        ClipboardManager cmb = (ClipboardManager) LibApplication.getInstance().getSystemService("clipboard");
        cmb.setText(originStr);
    }

    public static String formatCountAlt3(long value) {
        return formatCount(value);
    }

    /**
     * True only for the Wi-Fi result 1 of getNetworkType.
     */
    public static boolean isWifiNetwork() {
        return getNetworkTypeNow() == 1;
    }

    /**
     * Same as showConfirmDialog but with the outside-click window flags set.
     */
    public static Dialog showConfirmDialogLight(Context context, CharSequence title, CharSequence message, CharSequence positiveText, android.content.DialogInterface.OnClickListener positiveLitener, CharSequence negativeText, android.content.DialogInterface.OnClickListener negativeLitener, boolean cancelable) {
        return buildDialog(context, title, message, positiveText, positiveLitener, negativeText, negativeLitener, cancelable, true);
    }

    /**
     * Maps every entry name without a dot to version 1, so gift.txt and version.txt are left out,
     * and writes the map to version.txt only when it is non-empty. Needs a non-null array;
     * listFiles returns null for a missing folder.
     */
    public static HashMap<String, Long> buildVersionMap(File[] files) {
        HashMap<String, Long> version = new HashMap();

        for (int i = 0; i < files.length; ++i) {
            if (files[i] != null && !files[i].getName().contains(".") && !TextUtils.isEmpty(files[i].getName())) {
                version.put(files[i].getName(), 1L);
            }
        }

        if (version.size() > 0) {
            String json = NBSGsonInstrumentation.toJson(new Gson(), version);
            writeObjectToFile(json, Global.giftDir, "version.txt", false);
        }

        return version;
    }

    /**
     * firstInstallTime in milliseconds since the epoch; 0 for a null context or a failed lookup.
     */
    public static long getInstallTime(Context context) {
        if (context == null) {
            return 0L;
        } else {
            long installedTime = 0L;
            String pkName = context.getPackageName();

            try {
                installedTime = context.getPackageManager().getPackageInfo(pkName, 0).firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return installedTime;
        }
    }

    /**
     * Returns early for a dead context; records a click remark and opens the VIP purchase activity
     * by class name with a fixed from-page value.
     */
    public static void openBuyVip(Context context, String fromPage) {
        if (!isContextAlive(context)) {
            return;
        }
        try {
            StatRemarkReporter.insertNormalPage("group_chat_page", "setting_click");
            Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.main.vip.BuyVipActivity"));
            intent.putExtra("BuyVipFromPage", "146");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lastUpdateTime in milliseconds since the epoch; 0 for a null context or a failed lookup.
     */
    public static long getUpdateTime(Context context) {
        if (context == null) {
            return 0L;
        } else {
            long updateTime = 0L;
            String pkName = context.getPackageName();

            try {
                updateTime = context.getPackageManager().getPackageInfo(pkName, 0).lastUpdateTime;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return updateTime;
        }
    }

    public static Intent createRoomIntent(Context context, long userId, long roomId, int roomSource, int screenType, String enterFrom) throws ClassNotFoundException {
        // Cancels pending requests tagged BaseKKRoom before the new room starts. The implicit
        // "meshow.chatroom" intent stores roomSource 0 as 9 and leaves out a zero screenType.
        HttpTaskManager.getInstance().cancelTag("BaseKKRoom");
        Intent intent = new Intent("meshow.chatroom");
        intent.putExtra("userId", userId);
        intent.putExtra("roomId", roomId);
        if (roomSource != 0) {
            intent.putExtra("roomSource", roomSource);
        } else {
            intent.putExtra("roomSource", 9);
        }

        if (screenType != 0) {
            intent.putExtra("screenType", screenType);
        }

        if (!TextUtils.isEmpty(enterFrom)) {
            Logger.info("Util", "createRoomIntent enterFrom = " + enterFrom);
        }

        intent.putExtra("enterFrom", enterFrom);
        // A positive Global.fromType is copied in and reset, so it applies to one room launch
        // only.
        if (Global.fromType > 0) {
            intent.putExtra("fromType", Global.fromType);
            Global.fromType = 0;
        }

        return intent;
    }

    /**
     * OK records a room-error remark with the reason text and then finishes an Activity context.
     */
    public static Dialog showErrorDialogRes(final Context context, final int reasonStrId) {
        return showSimpleDialog(context, null, context.getString(reasonStrId), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StatRemarkReporter.insertRemarkPairs("room_error_page", "98", "reason", context.getString(reasonStrId));
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }

            }
        }, false);
    }

    /**
     * OK dismisses and finishes the context when it is an Activity; not cancelable.
     */
    public static Dialog showFinishDialog(final Context context, CharSequence message) {
        return showSimpleDialog(context, null, String.valueOf(message), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

            }
        }, false);
    }

    // Renames before deleting so a recreated file with the same name is not affected
    public static void deleteRecursive(File file) {
        if (file.isFile()) {
            File toBeDeleted = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(toBeDeleted);
            toBeDeleted.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                // Children go first because File.delete fails on a non-empty folder; each rename
                // appends the current millisecond count to the path before deleting.
                for (File childFile : files) {
                    deleteRecursive(childFile);
                }

                File toBeDeleted = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(toBeDeleted);
                toBeDeleted.delete();
            } else {
                File toBeDeleted = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(toBeDeleted);
                toBeDeleted.delete();
            }
        }

    }

    /**
     * The same drawable is returned for every level.
     */
    public static int getCloseIconRes(int levelType) {
        return R.drawable.kk_rlv_card_close_1;
    }

    public static Dialog showOkDialog(final Context context, CharSequence message, android.content.DialogInterface.OnClickListener okClickLitener, boolean cancelable) {
        return showSimpleDialog(context, null, String.valueOf(message), okClickLitener, cancelable);
    }

    /**
     * Deletes the contents but keeps the folder itself; a plain file is left alone.
     */
    public static void clearDirectory(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File childFile : files) {
                    deleteRecursive(childFile);
                }
            }

        }
    }

    public static int getMoreIconRes(int levelType) {
        return R.drawable.kk_rlv_card_more_1;
    }

    /**
     * Single OK button in orange; cancelable controls both back press and outside touch. Null for
     * a finishing Activity.
     */
    public static Dialog showSimpleDialog(Context context, CharSequence title, CharSequence message, android.content.DialogInterface.OnClickListener okClickLitener, boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle(title).setMessage(message);
            builder.setNegativeColor(R.color.kk_game_orange);
            builder.setNegativeButton(R.string.kk_ok, okClickLitener);
            builder.setCancelable(cancelable);
            builder.setCanceledOnTouchOutside(cancelable);
            Dialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Whole 24-hour periods, truncated toward zero: 36 hours gives 1 and −36 hours gives −1.
     */
    public static int daysBetween(long curTime, long preTime) {
        double abs = curTime - preTime;
        return (int) (abs * 1.0D / 8.64E7D);
    }

    public static boolean isAllowed(Context context, long consume) {
        return true;
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Lets retry handlers be passed wherever a DialogInterface.OnClickListener is expected.
     */
    public interface RetryListener extends android.content.DialogInterface.OnClickListener {
    }

    /**
     * The live summary after a push loads its figures from the server, so it is shown only with a
     * network.
     */
    public static boolean shouldShowPushFinish() {
        return isNetworkConnected();
    }
}
