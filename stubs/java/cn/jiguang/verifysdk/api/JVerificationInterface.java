// Stand-in for JVerification (JiGuang one-tap login): the SDK starts, but this device cannot verify its number, so every verify call answers a failure code through the listener passed in, on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JVerificationInterface {

    public static final int CODE_INIT_SUCCESS = 8000;
    public static final int CODE_TOKEN_FAILED = 2001;
    public static final int CODE_LOGIN_FAILED = 6001;
    public static final int CODE_PRELOGIN_FAILED = 7001;
    public static final int CODE_DISMISS_NO_PAGE = 1;

    private static final String NOT_VERIFIABLE = "the number of this device cannot be verified";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(CODE_INIT_SUCCESS, "init success"));
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(CODE_PRELOGIN_FAILED, NOT_VERIFIABLE));
        }
    }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(CODE_TOKEN_FAILED, NOT_VERIFIABLE, null));
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(CODE_LOGIN_FAILED, NOT_VERIFIABLE, null));
        }
    }

    /** No auth page is ever shown here, so there is none to dismiss. */
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(CODE_DISMISS_NO_PAGE, "no auth page is shown"));
        }
    }
}
