/*
 * Requests newsReportUrl for one user id and parses the reply with a TagCodeParser. It is reported
 * as cacheable. The two constructors differ only in whether a callback is passed, and equals and
 * hashCode add the user id to the base state.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.AbstractParser;
import app.http.parser.TagCodeParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class UserLongTask extends HttpTaskWithErrorToast {

    public long userId;

    @Override
    public int getRequestId() {
        return 20006003;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.newsReportUrl(userId);
    }

    @Override
    public AbstractParser newResultInstance() {
        return new TagCodeParser();
    }

    /**
     * This variant passes both the Context and the callback to the base class.
     */
    public UserLongTask(Context context, long userId, ResultCallback<TagCodeParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    /**
     * This variant passes only the Context to the base class.
     */
    public UserLongTask(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This check uses getClass, so a subclass instance can only equal another instance of that
        // same subclass.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        UserLongTask that = (UserLongTask) o;

        if (userId != that.userId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Worked example with a base of 1 and userId 4294967297: the high and low halves are both
        // 1, so the fold yields 0 and the result is 1*31+0=31.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }
}
