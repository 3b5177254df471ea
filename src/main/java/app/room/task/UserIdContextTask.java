/*
 * Sends a user id to newsShareUrl, parses the reply with a TagCodeParser, and is reported as
 * cacheable. One constructor takes a callback and the other passes only the Context to the base
 * class. Equality is inherited unchanged.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.AbstractParser;
import app.http.parser.TagCodeParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class UserIdContextTask extends HttpTaskWithErrorToast {

    public long userId;

    @Override
    public int getRequestId() {
        return 20006027;
    }

    @Override
    public String getUrl() {
        return ApiUrls.newsShareUrl(userId);
    }

    @Override
    public AbstractParser newResultInstance() {
        return new TagCodeParser();
    }

    /**
     * This variant hands no callback to the base class, so only the Context reaches it.
     */
    public UserIdContextTask(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    public UserIdContextTask(Context context, long userId, ResultCallback callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
