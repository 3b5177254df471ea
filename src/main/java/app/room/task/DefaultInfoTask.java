/*
 * Defines a cacheable HTTP task that requests ApiUrls.myBadgeListUrl() and parses the reply into a
 * new PostersParser, passing the context and callback unchanged to HttpTaskWithErrorToast.
 */
package app.room.task;

import android.content.Context;

import app.http.request.ResultCallback;
import app.json.parse.PostersParser;
import app.net.api.ApiUrls;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class DefaultInfoTask extends HttpTaskWithErrorToast<PostersParser>  {

    public DefaultInfoTask(Context context, ResultCallback<PostersParser> resultCallback) {
        super(context, resultCallback);
    }

    @Override
    public String getUrl() {
        return ApiUrls.myBadgeListUrl();
    }

    @Override
    public PostersParser newResultInstance() {
        return new PostersParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestId() {
        return 10004015;
    }
}
