/*
 * A cacheable request whose URL is built from a user id, a level and a count. The response is
 * parsed by RoomRePushUrlParser, and one nonzero error code is listed as ignored.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RoomRePushUrlParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class RankTask extends HttpTaskWithErrorToast<RoomRePushUrlParser> {

    public int level;

    public long userId;

    public int count;

    public RankTask(Context context, long userId, int level, int count, ResultCallback<RoomRePushUrlParser> callback) {
        super(context, callback);
        this.userId = userId;
        this.level = level;
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        else if (super.equals(o)) {
            RankTask task = (RankTask) o;
            // After the base check, only userId and level are compared. Two tasks that differ only
            // in count are therefore equal, even though their URLs differ.
            return userId == task.userId && level == task.level;
        } else
            return false;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildCdnUrl(userId, level, count);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Lists 0 and one server code as ignored, as a new array on each call.
        return new long[] { 0L, 30001030L };
    }

    @Override
    public RoomRePushUrlParser newResultInstance() {
        return new RoomRePushUrlParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestId() {
        return 60001004;
    }
}
