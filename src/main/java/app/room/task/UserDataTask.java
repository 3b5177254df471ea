/*
 * Cacheable HTTP task that fetches resourceBuyUrl for a user id and parses the reply with a
 * TagCodeParser. It defines no equality of its own, so comparisons fall to the base class.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.TagCodeParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class UserDataTask extends HttpTaskWithErrorToast<TagCodeParser> {
    public long userId;

    public UserDataTask(Context context, long userId, ResultCallback<TagCodeParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.resourceBuyUrl(userId);
    }

    @Override
    public TagCodeParser newResultInstance() {
        return new TagCodeParser();
    }

    @Override
    public int getRequestId() {
        return 10004017;
    }
}
