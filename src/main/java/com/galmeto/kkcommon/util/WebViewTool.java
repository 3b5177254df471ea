/*
 * Sets up Android WebViews for the app's web pages and gives their scripts native features through
 * three JavaScript bridge objects. setupWebView stores the room id in the shared static roomId,
 * configures the settings, registers the bridges, the chrome client, the page client and the
 * download listener, and then loads the address. buildUserParams collects the signed-in user's
 * profile from AppSetting and ServerSettings into a string map. Both getUserInfo bridges return
 * that map as JSON, but only when isOwnPage finds the shown page on one of the app's own hosts.
 * Other bridge calls reach the host screen through WebViewCallback, or they start activities, copy
 * text, set the balance or play videos directly.
 */
package com.galmeto.kkcommon.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import app.common.AppSetting;
import app.config2.ServerSettings;
import app.util2.RouterUtils;
import app.util3.Util;
import app.util3.WebviewLauncher;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WebViewTool {
    /**
     * Shared by every web view in the process. setupWebView overwrites it and buildUserParams
     * reports it, so each user-info request carries the room of the latest setup call, or 0 before
     * any call.
     */
    public static long roomId;//房间号

    /**
     * Returns the same map as buildUserParams, typed as a raw HashMap. The bridges cast it back to
     * HashMap<String, String>.
     */
    public static HashMap getUserParams() {
        return buildUserParams();
    }

    /**
     * Builds a new map on each call. The keys sex, currentMoney, richLv, vipType, isActor, appId,
     * roomId, city and l are always present. userId is added only for a positive id, and
     * avatarUrl, nickName and phoneNumber only when they are non-empty. For example, a user with
     * id 0 and an empty nickname gets a map with no userId and no nickName key.
     */
    public static HashMap<String, String> buildUserParams() {
        HashMap<String, String> params = new HashMap<>();
        if (AppSetting.getInstance().getUserId() > 0) {
            params.put("userId", String.valueOf(AppSetting.getInstance().getUserId()));
        }
        // The token is sent when it is non-empty. In chat debug mode it is sent even when empty.
        if (ServerSettings.chatDebug || !TextUtils.isEmpty(AppSetting.getInstance().getUserInfoToken())) {
            params.put("token", AppSetting.getInstance().getUserInfoToken());
        }
        params.put("sex", String.valueOf(AppSetting.getInstance().getSex()));
        if (!TextUtils.isEmpty(AppSetting.getInstance().getPortraitUrl())) {
            params.put("avatarUrl", AppSetting.getInstance().getPortraitUrl());
        }
        params.put("currentMoney", String.valueOf(AppSetting.getInstance().getMoney()));
        if (!TextUtils.isEmpty(AppSetting.getInstance().getNickName())) {
            params.put("nickName", AppSetting.getInstance().getNickName());
        }
        if (!TextUtils.isEmpty(AppSetting.getInstance().getPhoneNum())) {
            params.put("phoneNumber", AppSetting.getInstance().getPhoneNum());
        }
        params.put("richLv", String.valueOf(AppSetting.getInstance().getRicheLv()));
        params.put("vipType", String.valueOf(AppSetting.getInstance().getVip()));
        params.put("isActor", String.valueOf(AppSetting.getInstance().getActorTag()));
        params.put("appId", String.valueOf(ServerSettings.serverGroup));
        params.put("roomId", String.valueOf(roomId));
        params.put("city", String.valueOf(AppSetting.getInstance().getCityId()));
        params.put("l", AppSetting.getInstance().getLocaleCode());

        return params;
    }

    /**
     * Whether the address is an http(s) page on one of the app's own web hosts: those of its h5
     * domain and of its http(s) addresses in MeshowServerConfig (in debug mode the stored server
     * address), less the link to its page on another site (FEEDBACK_FACKBOOK_LINK).
     */
    public static boolean isOwnWebUrl(String url) {
        // Non-http(s) addresses give a null host, so javascript:, file: or custom-scheme pages
        // never count as the app's own.
        String host = webHost(url);
        if (host == null) {
            return false;
        }
        // Config entries whose value is not http(s) give a null host. equalsIgnoreCase(null) is
        // false, so those entries never match.
        for (MeshowServerConfig config : MeshowServerConfig.values()) {
            if (config != MeshowServerConfig.FEEDBACK_FACKBOOK_LINK && host.equalsIgnoreCase(webHost(config.value()))) {
                return true;
            }
        }
        // Host comparison ignores letter case, so a host that differs from the h5 domain only in
        // capitals still counts as own.
        return host.equalsIgnoreCase(webHost(CommonSetting.DOMAIN_H5)) || host.equalsIgnoreCase(webHost(CommonSetting.DOMAIN_H5_RELEASE));
    }

    /** The host of an http(s) address, a backslash read as the slash a web view reads; else null. */
    private static String webHost(String url) {
        // A null address is parsed as an empty string, which has no scheme, so the result is null.
        // Swapping backslashes for slashes makes the host come out as the web view itself would
        // read it.
        Uri uri = Uri.parse(url == null ? "" : url.replace('\\', '/'));
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()) ? uri.getHost() : null;
    }

    /**
     * Whether the page the web view shows is one of the app's own (isOwnWebUrl). A page's bridge
     * runs off the main thread, so its address is read on the main thread, as WebView requires.
     */
    public static boolean isOwnPage(WebView view) {
        // The address is read when the task runs. A null view yields a null address, which
        // isOwnWebUrl rejects.
        FutureTask<String> url = new FutureTask<>(() -> view == null ? null : view.getUrl());
        // On the main thread the task runs inline. Posting it and then blocking in get would
        // deadlock, because get would hold the very thread the handler needs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            url.run();
        } else {
            new Handler(Looper.getMainLooper()).post(url);
        }
        // get blocks the bridge thread until the main thread has run the task. Any failure or
        // interruption is treated as not the app's own page.
        try {
            return isOwnWebUrl(url.get());
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(final Context context, final WebView view, String url, long roomId, final WebViewCallback callback) {
        // Set before the page loads, so bridge calls from this page report this room.
        WebViewTool.roomId = roomId;
        WebSettings settings = view.getSettings();
        // Cached content is used even when stale. The network is used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadsImagesAutomatically(true);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        view.setSaveEnabled(true);
        view.setKeepScreenOn(true);
        // Page scripts reach the bridges under the names bannerAPIJava, Application and
        // gameAPIJava. The first two get the context and the view; the game bridge gets only the
        // callback.
        view.addJavascriptInterface(new BannerJsInterface(context, view), "bannerAPIJava");
        view.addJavascriptInterface(new AppJsInterface(context, view), "Application");
        view.addJavascriptInterface(new GameJsInterface(callback), "gameAPIJava");
        // Progress and title are passed on to the callback, which must be non-null or these
        // handlers throw.
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callback.onProgressChanged(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                callback.setTitle(title);
            }
        });
        NBSWebLoadInstrument.setWebViewClient(view, new NBSWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Reads the view given to setupWebView, not the webView parameter, and turns image
                // loading back on if something turned it off.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Shows the error text in a confirm dialog. Each of the two buttons dismisses the
                // dialog and cancels the load.
                Util.showConfirmDialog(context, null, error.toString(),
                        context.getString(R.string.kk_continue),
                        (dialog, i) -> {
                            dialog.dismiss();
                            handler.cancel();
                        },
                        context.getString(R.string.kk_cancel),
                        (dialog, i) -> {
                            dialog.dismiss();
                            handler.cancel();
                        },
                        true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix test is case-sensitive. Addresses of any other scheme go to the
                // system as an ACTION_VIEW intent. A failure, such as no app able to handle the
                // intent, is only logged. Returning true keeps the web view from loading the
                // address itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Each download is handed to whichever app views the address; the web view saves nothing
        // itself.
        view.setDownloadListener((url1, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url1));
            context.startActivity(intent);
        });
        view.loadUrl(url);
    }

    /**
     * Forwards page calls to the callback on the bridge thread. The host must switch threads
     * itself if it touches views.
     */
    public static class GameJsInterface {
        public WebViewCallback callback;
        public GameJsInterface(WebViewCallback callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void closePage() {
            callback.close();
        }

        @JavascriptInterface
        public void startGiftPopup() {
            callback.showGiftPopup();
        }
    }

    @NBSInstrumented
    public static class BannerJsInterface {
        public Context context;
        public WebView view;

        public BannerJsInterface(Context c, WebView v) {
            context = c;
            view = v;
        }

        /**
         * 提供给web动态获取用户信息接口; a page elsewhere than the app's own gets none
         */
        @JavascriptInterface
        public String getUserInfo() {
            // The check runs before anything is built, so a page on another host receives null.
            if (!isOwnPage(view)) {
                return null;
            }
            JSONObject jsonObj = new JSONObject();

            // Each entry is copied into the JSON object. A put that fails is logged and that entry
            // skipped; the rest are kept.
            for (Map.Entry<String, String> entry : ((HashMap<String, String>) getUserParams()).entrySet()) {
                try {
                    jsonObj.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Serializes the object through the instrumentation helper instead of calling
            // jsonObj.toString() directly.
            return NBSJSONObjectInstrumentation.toString(jsonObj);
        }

        @JavascriptInterface
        public void goToActivityWeb(String title, String url) throws ClassNotFoundException {
            // A null or empty address is ignored. The title is passed on as given.
            if (!TextUtils.isEmpty(url)) {
                (new WebviewLauncher()).withContext(context).withTitle(title)
                        .withUrl(url).launch();
            }
        }

        @JavascriptInterface
        public void startCustomActivity(String className, String[] key, String[] value) {
            Intent intent;

            // only an activity page the router opens by its path
            if (!RouterUtils.isRoutedActivity(className)) {
                return;
            }
            // The class is loaded only after the router check passes. An unknown class name is
            // logged and nothing starts.
            try {
                intent = new Intent(context, Class.forName(className));
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }

            // Extras are added only when both arrays are present, and pairs are matched by index.
            // Keys past the end of the value array are skipped, as is any pair with an empty key
            // or value. Example: value "42" becomes a long extra 42, while "4.2" or "abc" fails
            // Long.valueOf and is put as a String.
            if (key != null && key.length > 0 && value != null) {

                for (int i = 0; i < key.length; i++) {

                    if (i < value.length && !TextUtils.isEmpty(key[i]) && !TextUtils.isEmpty(value[i])) {
                        try {
                            intent.putExtra(key[i], Long.valueOf(value[i]));
                        } catch (Exception e) {
                            intent.putExtra(key[i], value[i]);
                        }
                    }
                }
            }

            context.startActivity(intent);
        }

        @JavascriptInterface
        public void openHardware() {
        }

        @JavascriptInterface
        public void inviteFriendRegister(String code) {
            // The code is copied to the clipboard as given.
            Util.copyToClipboard(code);
        }

        @JavascriptInterface
        public void notifyWhatsapp(String wsId, String message) {
            Util.openWhatsApp(context, wsId, message);
        }

        @JavascriptInterface
        public void showNativeToast(String msg) {
            Util.showToastOnMain(msg);
        }

        @JavascriptInterface
        public void onTicketPurchased(int money) {
            // A negative amount is stored as 0. For example, -5 gives 0 and 120 stays 120.
            AppSetting.getInstance().setMoney(
                    Math.max(money, 0));
        }

        @JavascriptInterface
        @SuppressLint("DefaultLocale")
        public void startVideo(final String name) {
            // Only null is rejected; an empty name still reaches playVideo.
            if (name == null) {
                return;
            }
            playVideo(context, name);

        }

    }

    @NBSInstrumented
    public static class AppJsInterface {
        public Context context;
        public WebView view;

        public AppJsInterface(Context c, WebView v) {
            context = c;
            view = v;
        }

        @JavascriptInterface
        public void complete(boolean success) {
        }

        @JavascriptInterface
        public String getUserInfo() {
            // a page elsewhere than the app's own gets none
            if (getUserParams()== null || !isOwnPage(view))
                return null;
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, String> entry : ((HashMap<String, String>) getUserParams()).entrySet()) {
                try {
                    jsonObj.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return NBSJSONObjectInstrumentation.toString(jsonObj);
        }

        @JavascriptInterface
        public void notify(String data) {
        }

        @JavascriptInterface
        public void startCustomActivity(String className, String[] key, String[] value) {
            Intent intent;

            // only an activity page the router opens by its path
            if (!RouterUtils.isRoutedActivity(className)) {
                return;
            }
            try {
                intent = new Intent(context, Class.forName(className));
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }

            // As in BannerJsInterface: pairs are matched by index, empty entries are skipped, and
            // values are put as longs where Long.valueOf parses them, else as strings.
            if (key != null && key.length > 0 && value != null) {

                for (int i = 0; i < key.length; i++) {

                    if (i < value.length && !TextUtils.isEmpty(key[i]) && !TextUtils.isEmpty(value[i])) {
                        try {
                            intent.putExtra(key[i], Long.valueOf(value[i]));
                        } catch (Exception e) {
                            intent.putExtra(key[i], value[i]);
                        }
                    }
                }
            }

            context.startActivity(intent);
        }

        @JavascriptInterface
        public void openHardware() {
        }

        @JavascriptInterface
        public void inviteFriendRegister(String code) {
            Util.copyToClipboard(code);
        }

        @JavascriptInterface
        @SuppressLint("DefaultLocale")
        public void startVideo(final String name) {
            if (name == null) {
                return;
            }
            playVideo(context, name);
        }

    }

    /**
     * Chooses the MIME subtype from the extension, compared in lower case under the default
     * locale. For example, "CLIP.MP4" gives "video/mp4". An unlisted extension gives "video/" with
     * an empty subtype, and the intent is still sent.
     */
    public static void playVideo(Context context, String name) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        String type = name
                .toLowerCase(Locale.getDefault()).endsWith(".mp4") ? "mp4"
                : name
                .toLowerCase(Locale.getDefault()).endsWith(".3gp") ? "3gp"
                : name
                .toLowerCase(Locale.getDefault()).endsWith(".mov") ? "mov"
                : name
                .toLowerCase(Locale.getDefault()).endsWith(".wmv") ? "wmv"
                : name
                .toLowerCase(Locale.getDefault()).endsWith(".m3u8") ? "m3u8"
                : "";
        i.setDataAndType(
                Uri.parse(name),
                "video/" + type);
        // If no app can open the intent, a play-failed toast is shown instead of the exception
        // reaching the caller.
        try {
            context.startActivity(i);
        } catch (Exception e) {
            Util.showToastById(R.string.kk_room_audio_play_failed);
        }
    }

    /**
     * Implemented by the host screen. The chrome client calls setTitle and onProgressChanged.
     * GameJsInterface calls close and showGiftPopup from the bridge thread.
     */
    public interface WebViewCallback {
        void setTitle(String title);

        void showGiftPopup();

        void onProgressChanged(int progress);

        void close();
    }
}
