/*
 * Calls newsOperateUrl for a user id and parses the reply with a TagCodeParser. It supplies a list
 * of two error codes through getIgnoredErrorCodes. The two constructors pass either only a Context
 * or only a callback to the base class.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.AbstractParser;
import app.http.parser.TagCodeParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class UserIdTask extends HttpTaskWithErrorToast {

    public long userId;

    @Override
    public int getRequestId() {
        return 20006026;
    }

    @Override
    public String getUrl() {
        return ApiUrls.newsOperateUrl(userId);
    }

    @Override
    public AbstractParser newResultInstance() {
        return new TagCodeParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0, 6260002L};
    }

    public UserIdTask(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    /**
     * This constructor passes a callback but no Context, the reverse of the one above.
     */
    public UserIdTask(long userId, ResultCallback<TagCodeParser> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
