/*
 * Rewrites a URL for a WebSocket scheduling request. It adds the fixed callback and wsiphost
 * parameters, plus a wsHost parameter carrying the URL's original host, then replaces that host in
 * the address with hostStr. Where the parameters go depends on whether checkLevel is set and the
 * URL has a non-empty level value.
 */
package app.util3;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
    public static String buildWsUrl(String hostStr, String urlStr, boolean checkLevel) {
        StringBuilder builder = new StringBuilder(urlStr);

        Uri netProxyUri = Uri.parse(urlStr);
        String host = netProxyUri.getHost();


        String levelStr = "";
        if (checkLevel) {
            levelStr = netProxyUri.getQueryParameter("level");
            DebugLogger.debug("Util", "levelStr = " + levelStr);
        }

        int idx = -1;
        if (!TextUtils.isEmpty(levelStr)) {
            idx = builder.indexOf("level") + 5 + 1 + levelStr.length();
            DebugLogger.warn("Util", "has levelStr , idx = " + idx);
            builder.insert(idx, "&wsHost=" + host);
            builder.insert(idx, "&callback=IPScheduling.callback&wsiphost=ipdbm");
        } else {
            urlStr = urlStr.split("\\?")[0] + "?";
            builder = new StringBuilder(urlStr);
            netProxyUri = Uri.parse(urlStr);
            host = netProxyUri.getHost();

            String path = netProxyUri.getPath();
            DebugLogger.debug("Util", "path = " + path);
            if (null != path) {
                idx = builder.lastIndexOf(path) + path.length();
            } else {
                idx = 0;
            }
            DebugLogger.warn("Util", "no levelStr , idx = " + idx);
            // An empty path makes lastIndexOf return the builder length, so nothing is inserted
            // and idx becomes -1.
            if (idx < builder.length()) {
                int insertIdx = idx + 1;
                builder.insert(insertIdx, "&wsHost=" + host);
                builder.insert(insertIdx, "&callback=IPScheduling.callback&wsiphost=ipdbm");
            } else {
                idx = -1;
            }
        }
        // Runs only after an insert, when idx is above 0. indexOf finds the first copy of the
        // host, which is the authority because it precedes the inserted wsHost value, so wsHost
        // keeps the original host.
        if (host != null) {
            if (idx > 0) {
                int start = builder.indexOf(host);
                builder.replace(start, start + host.length(), hostStr);
            }
        }

        return builder.toString();
    }

}
