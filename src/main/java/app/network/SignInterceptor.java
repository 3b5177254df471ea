/*
 * OkHttp interceptor that rebuilds each request with a common header set and then signs it.
 * intercept runs addCommonHeaders first, so the access key id, nonce, millisecond timestamp, fixed
 * p and a values, channel id, version code and, when logged in, token and userId all enter the
 * signature. signRequest joins the sorted header and query pairs with a method label, the encoded
 * path and a hash of any body. It passes that text through Magic.signDefault into a Signature
 * header. The nonce counter is static and shared by all instances.
 */
package app.network;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.Magic;

import app.util2.TimeFormatter;
import app.res.AppUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class SignInterceptor implements Interceptor {
    public Charset charset = StandardCharsets.UTF_8;
    public static Long nonce = 0L;

    public static boolean isPrintable(Buffer buffer) throws EOFException {
        try {
            final Buffer requestBuffer = new Buffer();
            // At most 64 bytes are copied and at most 16 code points are checked; an empty body is
            // exhausted at once and counts as printable.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(requestBuffer, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (requestBuffer.exhausted()) {
                    break;
                }
                int codePoint = requestBuffer.readUtf8CodePoint();
                // Tab, newline and other whitespace controls pass; any other control character
                // marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    public final Request addCommonHeaders(final Request request) {
        Request.Builder requestBuilder = request.newBuilder();
        Headers.Builder headers = new Headers.Builder();
        String c = CommonSetting.getInstance().getChannelId();
        headers.add("AccessKeyId", getAccessKeyId()).add("Nonce", String.valueOf(nextNonce()))
                .add("Timestamp", String.valueOf(System.currentTimeMillis()))
                .add("p", String.valueOf(2)).add("a", String.valueOf(3))
                .add("c", c)
                .add("v", String.valueOf(TimeFormatter.getVersionCode()));
        if (CommonSetting.getInstance().isLogin() && CommonSetting.getInstance().getUserInfo().getToken() != null) {
            headers.add("token", CommonSetting.getInstance().getUserInfo().getToken());
            headers.add("userId", CommonSetting.getInstance().getUserInfo().getUserId() + "");
        }
        // Request.Builder.headers replaces the whole header set, so headers the incoming request
        // carried are not kept.
        requestBuilder = requestBuilder.headers(headers.build());
        return requestBuilder.build();
    }

    public static String getAccessKeyId() {
        return "ACCESS_KEY_ID_PLACEHOLDER";
    }

    /**
     * Synchronized on the class, so concurrent requests never get the same value; the first call
     * in a process returns 1.
     */
    private static synchronized long nextNonce() {
        return ++nonce;
    }

    public final Request signRequest(Request request) {

        Request.Builder requestBuilder = request.newBuilder();
        Headers headers = request.headers();

        Set<String> keyList = headers.names();
        Set<String> queryNames = request.url().queryParameterNames();

        int allKeySize = keyList.size() + queryNames.size();
        String[] keyArr = new String[allKeySize];
        System.arraycopy(keyList.toArray(), 0, keyArr, 0, keyList.size());
        if (queryNames.size() > 0) {
            System.arraycopy(queryNames.toArray(), 0, keyArr, keyList.size(), queryNames.size());
        }

        // Natural String order puts capitals first, for example AccessKeyId, Nonce, Timestamp, a,
        // c, p, token, userId, v.
        Arrays.sort(keyArr);

        StringBuilder tempBuffer = new StringBuilder();

        for (int i = 0; i < allKeySize; i++) {
            String key = keyArr[i];
            tempBuffer.append(key).append("=");
            // A header value wins, and the first query value is used only when the header is
            // absent or empty. A name present as both a header and a query parameter appears twice
            // in the sorted array and takes the header value each time.
            String value = headers.get(key);
            if (TextUtils.isEmpty(value)) {
                value = request.url().queryParameterValues(key).get(0);
            }
            tempBuffer.append(value);
            tempBuffer.append("&");
        }
        // Drops the final ampersand; because the common headers are always present, the buffer is
        // never empty here.
        String queryStr = tempBuffer.substring(0, tempBuffer.length() - 1);

        StringBuilder signStr = new StringBuilder();
        String key = "";
        // Only GET is labelled as itself; every other method, PUT included, is signed as POST.
        if (request.method().equalsIgnoreCase("GET")) {
            signStr.append("GET");
        } else {
            signStr.append("POST");
            // Request has body.
            if (request.body() != null) {
                Buffer requestBuffer = new Buffer();
                try {
                    request.body().writeTo(requestBuffer);
                    // A binary body or an IOException leaves key empty, so md52 then runs on the
                    // empty string.
                    if (isPrintable(requestBuffer)) {
                        key = requestBuffer.readString(charset);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                key = AppUtils.md52(key);
            } else {
                // A non-GET request without a body hashes the literal "{}" instead.
                key = AppUtils.md52("{}");
            }
        }

        signStr.append(request.url().encodedPath());
        signStr.append(queryStr);
        if (!TextUtils.isEmpty(key)) {
            signStr.append(key);
        }

        // Plus signs become spaces before signing, and the Signature header is added afterwards,
        // so it is not part of the signed text.
        requestBuilder.addHeader("Signature", Magic.signDefault(signStr.toString().replace("+", " ")));
        return requestBuilder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request.newBuilder();
        Request withHeaders = addCommonHeaders(request);

        request.headers("need_sign");

        return chain.proceed(signRequest(withHeaders));
    }
}
