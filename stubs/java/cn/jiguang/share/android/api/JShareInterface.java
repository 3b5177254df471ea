// Stand-in for JShare (JiGuang share): a phone without WeChat or QQ installed. A share is recorded in SHARED (what the app
// asked to share) and fails as not installed, as sign-in does. Answers come through the listener passed in, on the main thread.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.share.android.model.BaseResponseInfo;

public final class JShareInterface {

    /** Error code reported when the platform's app is not installed. */
    public static final int ERROR_NOT_INSTALLED = 40009;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static PlatformConfig config;

    /** What was shared, in order: each entry the platform's name and its ShareParams. */
    public static final List<Object[]> SHARED = new ArrayList<>();

    private JShareInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, PlatformConfig platformConfig) {
        config = platformConfig;
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        SHARED.add(new Object[]{platformName, params});
        if (listener == null) {
            return;
        }
        Platform platform = new Platform(platformName);
        MAIN.post(() -> listener.onError(platform, Platform.ACTION_SHARE, ERROR_NOT_INSTALLED, notInstalled(platformName)));
    }

    public static void authorize(String platformName, AuthListener listener) {
        answerNotInstalled(platformName, Platform.ACTION_AUTHORIZING, listener);
    }

    public static void getUserInfo(String platformName, AuthListener listener) {
        answerNotInstalled(platformName, Platform.ACTION_USER_INFO, listener);
    }

    /** Nothing was ever authorized here, so removing the authorization always completes. */
    public static void removeAuthorize(String platformName, AuthListener listener) {
        if (listener == null) {
            return;
        }
        Platform platform = new Platform(platformName);
        MAIN.post(() -> listener.onComplete(platform, Platform.ACTION_REMOVE_AUTHORIZING, new BaseResponseInfo()));
    }

    private static void answerNotInstalled(String platformName, int action, AuthListener listener) {
        if (listener == null) {
            return;
        }
        Platform platform = new Platform(platformName);
        MAIN.post(() -> listener.onError(platform, action, ERROR_NOT_INSTALLED, notInstalled(platformName)));
    }

    private static Throwable notInstalled(String platformName) {
        return new IllegalStateException(platformName + " is not installed");
    }
}
