/*
 * Owns two OkHttp clients and runs plain URL requests and downloads on them. client carries
 * BaseUrlInterceptor, adds Stetho when CommonSetting reports isHttpScan, and uses a 10 s connect
 * timeout with 20 s read and write timeouts. sslClient has the same timeouts, a 20 s ping
 * interval, and TLS checked against the platform trust store. For request, the outcome sets an
 * error code on the HttpTask and failures are reported through the task. Unless the task skips the
 * cache, the task is also submitted to HttpCallbackManager. download hands a successful body
 * stream to a StreamCallback and reports failures as AppMessages keyed by the integer tag.
 */
package app.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import app.http.request.HttpCallbackManager;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.util3.DebugLogger;
import app.util3.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class OkHttpManager {

    /**
     * Used by request, download and both cancel methods. Its requests can be retargeted by a
     * urlName header.
     */
    public OkHttpClient client;
    /**
     * Handed out only through getSslClient. It lacks BaseUrlInterceptor, so a urlName header on
     * its requests is neither rewritten nor removed.
     */
    public OkHttpClient sslClient;
    public Handler mainHandler;

    public static volatile OkHttpManager instance;

    /**
     * Start time, in epoch milliseconds, of the latest request or download. It is written inside
     * the synchronized methods.
     */
    public long lastRequestTime;

    public OkHttpManager() {
        init();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * cancel request by tag
     */
    public void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Both queued and running calls are scanned, because a call may still be waiting in the
        // dispatcher. Matching uses equals, so download's int tag matches a boxed Integer:
        // cancelByTag(5) cancels download(url, 5, ...).
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    /**
     * cancel all the request
     */
    public synchronized void cancelAll() {
        // Cancels every queued and running call on client, including tagged ones. Calls on
        // sslClient are not touched.
        client.dispatcher().cancelAll();
    }


    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpClient getSslClient() {
        return sslClient;
    }

    /**
     * Returns silently on a null task or an empty URL, and the task then gets no callback of any
     * kind.
     */
    public synchronized void request(final HttpTask httpTask, Object tag) {
        if (null == httpTask) {
            return;
        }
        String url = httpTask.getUrl();
        if (TextUtils.isEmpty(url)) {
            DebugLogger.info("OkHttpManager", "url is null");
            return;
        }
        DebugLogger.debug("OkHttpManager", "request url => " + url);
        final long startTime = System.currentTimeMillis();
        lastRequestTime = startTime;
        // Read once before enqueueing. In every outcome it decides whether the task is submitted
        // to HttpCallbackManager.
        final boolean skipCache = httpTask.shouldSkipCache();
        final Request.Builder builder = new Request.Builder().url(url);
        if (null != tag) {
            builder.tag(tag);
        }
        Request request = builder.build();
        // These callbacks run on OkHttp's dispatcher threads, not on the thread that called
        // request.
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Util.logApiResult(false, httpTask.getRequestId(), startTime);
                long errorCode = errorCodeOf(e);
                httpTask.setErrorCode(errorCode);
                // A cancelled call skips dispatchFailureOnUi, but unless the cache is skipped it
                // is still submitted.
                if (!call.isCanceled()) {
                    httpTask.dispatchFailureOnUi();
                }
                if (!skipCache) {
                    HttpCallbackManager.getInstance().submit(httpTask);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Util.logApiResult(true, httpTask.getRequestId(), startTime);
                // Only exactly 200 counts as success. A 204 or 304, for example, takes the else
                // branch and gets error code 103.
                if (response.code() == 200) {
                    httpTask.setErrorCode(0L);
                    String result = response.body().string();
                    DebugLogger.verbose("OkHttpManager", result);
                    httpTask.parseResult(result);
                    if (!skipCache) {
                        HttpCallbackManager.getInstance().submit(httpTask);
                    }
                    response.close();
                } else {
                    httpTask.setErrorCode(103L);
                    httpTask.dispatchFailureOnUi();
                    if (!skipCache) {
                        HttpCallbackManager.getInstance().submit(httpTask);
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * Rejects an empty URL or a tag of 0 or below, because the tag also identifies the AppMessage
     * sent on failure.
     */
    public synchronized void download(String url, final int tag, final String extra, final StreamCallback callback) {
        if (TextUtils.isEmpty(url) || tag <= 0) {
            DebugLogger.info("OkHttpManager", "url is null");
            return;
        }
        final long startTime = System.currentTimeMillis();
        this.lastRequestTime = startTime;
        final Request.Builder builder = new Request.Builder().url(url);
        builder.tag(tag);
        Request request = builder.build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Util.logApiResult(false, tag, startTime);
                long errorCode = errorCodeOf(e);
                if (errorCode != 0 && tag > 0) {
                    MessageCenter.getInstance().dispatch(new AppMessage(tag, errorCode, -1, extra, null, null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Util.logApiResult(true, tag, startTime);
                final int errorCode = response.code();
                if (errorCode == 200) {
                    // The stream is closed in finally as soon as onStreamReceived returns, so the
                    // callback must finish reading synchronously. With a null callback the stream
                    // is just closed.
                    InputStream inputStream = response.body().byteStream();
                    if (null != inputStream) {
                        try {
                            if (null != callback) {
                                callback.onStreamReceived(inputStream);
                            }
                        } finally {
                            inputStream.close();
                            response.close();
                        }
                        return;
                    }
                }
                // Reached for any non-200 status, or for a 200 with a null stream. The AppMessage
                // carries 103 and the actual HTTP status, e.g. 404.
                MessageCenter.getInstance().dispatch(new AppMessage(tag, 103L, errorCode, extra, null, null));
                response.close();
            }
        });
    }

    public final void init() {
        mainHandler = new Handler(Looper.getMainLooper());
        List<Interceptor> extraInterceptors = new ArrayList<>();
        extraInterceptors.add(new StethoInterceptor());
        // init client
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new BaseUrlInterceptor())
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS);
        if (CommonSetting.getInstance().isHttpScan()) {
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        // client is whatever NBSOkHttp3Instrumentation.builderInit returns for the builder, not
        // builder.build().
        client = NBSOkHttp3Instrumentation.builderInit(builder);
        // ssl client
        OkHttpClient.Builder sslBuilder = new OkHttpClient.Builder()
                .sslSocketFactory(createTrustSocketFactory(), new PlatformTrustManager())
                .pingInterval(20, TimeUnit.SECONDS)
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS);
        sslClient = NBSOkHttp3Instrumentation.builderInit(sslBuilder);
    }

    /**
     * SocketException maps to 90 and SocketTimeoutException to 91. Any other exception, and a null
     * one, keeps 92.
     */
    public final long errorCodeOf(Exception e) {
        long errorCode = 92L;
        if (null != e) {
            if (e instanceof SocketException) {
                errorCode = 90L;
            } else if (e instanceof SocketTimeoutException) {
                errorCode = 91L;
            } else if (e instanceof IOException) {
                // other I/O errors keep the default code
            }
        }
        return errorCode;
    }

    /**
     * checks certificates against the system's default trust store
     */
    public static class PlatformTrustManager implements X509TrustManager {
        /**
         * Resolved once per instance. It stays null if the platform offers no X509TrustManager or
         * the factory throws, and in that case every trust check throws CertificateException.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust store.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException ignored) {
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("no trust manager");
            }
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("no trust manager");
            }
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // With no delegate, this reports an empty issuer list instead of throwing.
            return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
        }
    }

    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createTrustSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Each factory gets its own PlatformTrustManager, and any exception leaves the
            // returned factory null.
            sslContext.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
            ssfFactory = sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }
        return ssfFactory;
    }
}
