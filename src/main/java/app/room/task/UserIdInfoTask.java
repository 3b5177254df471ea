/*
 * Requests resourceCancelUrl for one user id and parses the reply with a TagCodeParser. It is
 * reported as cacheable, and equality comes from the base class.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.TagCodeParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class UserIdInfoTask extends HttpTaskWithErrorToast<TagCodeParser> {

    public long userId;

    @Override
    public int getRequestId() {
        return 10004020;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.resourceCancelUrl(userId);
    }

    @Override
    public TagCodeParser newResultInstance() {
        return new TagCodeParser();
    }

    /**
     * Both the Context and the callback go to the base class, and the id is read by getUrl
     * whenever it runs.
     */
    public UserIdInfoTask(Context context, long userId, ResultCallback<TagCodeParser> callback) {
        super(context, callback);
        this.userId = userId;
    }
}
