/*
 * Cacheable HTTP task that fetches a page of users for a room and parses the reply with a
 * UserPageParser. Its URL is built from the room id, type, count and an optional limit. It lists
 * error codes 0 and 6040102 as ignored. equals and hashCode add room id, type and count to the
 * base class's own comparison.
 */
package app.room.task;

import android.content.Context;

import app.http.request.ResultCallback;
import app.json.parse.UserPageParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class BatchQueryTask extends HttpTaskWithErrorToast<UserPageParser> {
    public long roomId;
    public int type;
    public int count;
    public int limit;

    /**
     * This constructor leaves limit at its default of 0, and that 0 is still passed to
     * orderNewsUrl.
     */
    public BatchQueryTask(Context context, long roomId, int type, int count, ResultCallback<UserPageParser> callback) {
        super(context, callback);
        this.roomId = roomId;
        this.type = type;
        this.count = count;
    }

    public BatchQueryTask(Context context, long roomId, int type, int count, int limit, ResultCallback<UserPageParser> callback) {
        super(context, callback);
        this.roomId = roomId;
        this.type = type;
        this.count = count;
        this.limit = limit;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.orderNewsUrl(roomId, type, count, limit);
    }

    @Override
    public int getRequestId() {
        return 20006004;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0, 6040102};
    }

    @Override
    public UserPageParser newResultInstance() {
        return new UserPageParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of BatchQueryTask, unlike the exact getClass checks
        // in sibling tasks.
        if (!(o instanceof BatchQueryTask)) return false;
        if (!super.equals(o)) return false;

        BatchQueryTask that = (BatchQueryTask) o;

        if (roomId != that.roomId) return false;
        if (type != that.type) return false;
        return count == that.count;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // XOR of the high and low 32-bit halves folds the long room id into an int, so both halves
        // affect the hash.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + type;
        result = 31 * result + count;
        return result;
    }
}
