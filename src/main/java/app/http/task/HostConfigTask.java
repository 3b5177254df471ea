/*
 * Requests the version URL with no parameters and parses the reply into GiftListParser; unlike
 * most sibling tasks, it reports itself as not cacheable.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.GiftListParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;
import app.util3.DebugLogger;

public class HostConfigTask extends HttpTaskWithErrorToast<GiftListParser> {
    public HostConfigTask(ResultCallback<GiftListParser> mCallback) {
        super(mCallback);
    }

    @Override
    public String getUrl() {
        // The URL is built twice, once for the verbose log and once for the return value.
        DebugLogger.verbose(tag, "url:" + ApiUrls.buildVersionUrl());
        return ApiUrls.buildVersionUrl();
    }

    @Override
    public int getRequestId() {
        return 50001103;
    }

    @Override
    public GiftListParser newResultInstance() {
        return new GiftListParser();
    }
    @Override
    public boolean isCacheable() {
        return false;
    }
}
