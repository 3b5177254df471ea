/*
 * Turns a key string into a request through buildKeyUrl and parses replies as ConfigInfoParser
 * while exposing only the AbstractParser type. It compares by url plus the superclass result.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.AbstractParser;
import app.http.parser.ConfigInfoParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;
import app.util3.DebugLogger;

public class UrlTask extends HttpTaskWithErrorToast<AbstractParser> {
   public String url;

    public UrlTask(String url, ResultCallback<AbstractParser> mCallback) {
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
        // Exact class match, so a TextUrlTask with the same url never equals this one.
        if (UrlTask.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        final UrlTask other = (UrlTask) obj;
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
        // A null url adds 0; for url "a" the result is 31 * super.hashCode() + 97.
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public AbstractParser newResultInstance() {
        // The declared result type is AbstractParser, so the callback sees that type even though a
        // ConfigInfoParser is built here.
        return new ConfigInfoParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
    @Override
    public String getUrl() {
        // The URL is built twice, once for the log and once for the return.
        DebugLogger.verbose(tag, "url:" + ApiUrls.buildKeyUrl(url));
        return ApiUrls.buildKeyUrl(url);
    }

    @Override
    public int getRequestId() {
        return 50001101;
    }

}
