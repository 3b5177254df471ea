/*
 * Redirects a request to a configured server when it carries a urlName header. The header's first
 * value is looked up in DomainConfig's domain map. The URL's scheme, host and port are replaced
 * with those of the mapped base URL, while the path and query stay. Whenever the header is present
 * it is removed before the request is sent. OkHttpManager installs this interceptor only on its
 * plain client.
 */
package app.net;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.galmeto.kkcommon.okhttp.DomainConfig;

import app.util3.DebugLogger;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * global api request interceptor, client header => baseUrl
 *
 */

public class BaseUrlInterceptor implements Interceptor {

    /**
     * Fetched once per interceptor instance; the urlName header value is the lookup key.
     */
    public ArrayMap<String, DomainConfig> domains = DomainConfig.getDomains();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        Request.Builder builder = request.newBuilder();
        DebugLogger.debug("BaseUrlInterceptor", "host=" + httpUrl.host() + ",port=" + httpUrl.port());
        List<String> headers = request.headers("urlName");
        if (null != headers && headers.size() > 0) {
            builder.removeHeader("urlName");
            String urlName = headers.get(0);
            DebugLogger.debug("BaseUrlInterceptor", "urlName => " + urlName);
            if (!TextUtils.isEmpty(urlName)) {
                String oldHost = httpUrl.host();
                DomainConfig config = domains.get(urlName);
                if (null != config) {
                    String newBaseUrl = config.value();
                    // Skips the rewrite when the mapped value is empty or equals the current host.
                    // The request still goes out, with the header removed.
                    if (!TextUtils.isEmpty(newBaseUrl) && !config.value().equals(oldHost)) {
                        DebugLogger.debug("BaseUrlInterceptor", newBaseUrl + " 替换 " + oldHost);
                        // parse new url
                        HttpUrl newHttpUrl = HttpUrl.parse(newBaseUrl);
                        builder.url(httpUrl.newBuilder()
                                .scheme(newHttpUrl.scheme())
                                .host(newHttpUrl.host())
                                .port(newHttpUrl.port())
                                .build());
                        return chain.proceed(builder.build());
                    }
                } else {
                    DebugLogger.info("BaseUrlInterceptor", "no urlName => " + urlName);
                }
            }
            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }
}
