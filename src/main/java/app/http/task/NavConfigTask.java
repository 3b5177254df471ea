/*
 * Fetches the parameterless config URL and parses the reply into AnimationListParser, with caching
 * on and no equality override.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.room.parser.AnimationListParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;
import app.util3.DebugLogger;

public class NavConfigTask extends HttpTaskWithErrorToast<AnimationListParser> {

    public NavConfigTask(ResultCallback<AnimationListParser> mCallback) {
        // No Context is passed up; only the callback.
        super(mCallback);
    }

    @Override
    public String getUrl() {
        // buildConfigUrl is called once for the log line and again for the returned value.
        DebugLogger.verbose(tag, "url:" + ApiUrls.buildConfigUrl());
        return ApiUrls.buildConfigUrl();
    }

    @Override
    public int getRequestId() {
        return 50001016;
    }


    @Override
    public AnimationListParser newResultInstance() {
        return new AnimationListParser();
    }
    @Override
    public boolean isCacheable() {
        return true;
    }
}
