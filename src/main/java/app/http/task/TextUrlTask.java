/*
 * Turns a key string into a request through buildKeyUrl, reports itself as cacheable, and compares
 * by url plus the superclass result.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.ShareInfoParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;
import app.util3.DebugLogger;

/**
 * Same URL builder and request id as UrlTask, but results are parsed into ShareInfoParser.
 */
public class TextUrlTask extends HttpTaskWithErrorToast<ShareInfoParser> {
    /**
     * The raw key passed to buildKeyUrl; it may be null, and both equals and hashCode handle that
     * case.
     */
    public String url;

    public TextUrlTask(String url, ResultCallback<ShareInfoParser> mCallback) {
        super(mCallback);
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a UrlTask with the same url never equals this task.
        if (TextUrlTask.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        final TextUrlTask other = (TextUrlTask) obj;
        // Two null urls count as equal.
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null url hashes to 0; otherwise the String hash is used, so "a" gives 31 *
        // super.hashCode() + 97.
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public ShareInfoParser newResultInstance() {
        return new ShareInfoParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
    @Override
    public String getUrl() {
        // buildKeyUrl runs twice, once for the log line and once for the return.
        DebugLogger.verbose(tag, "url:" + ApiUrls.buildKeyUrl(url));
        return ApiUrls.buildKeyUrl(url);
    }

    @Override
    public int getRequestId() {
        return 50001101;
    }

}
