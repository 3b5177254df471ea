/*
 * Cacheable, context-free HTTP task that requests userBatchUrl for a keyword and parses the reply
 * with a RoomListParser. Two tasks are equal when their base state matches, they share exactly the
 * same class and their keywords are equal. Two null keywords count as equal.
 */
package app.room.task;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class RoomHistoryTask extends HttpTask<RoomListParser> {
    public String keyword;

    public RoomHistoryTask(String keyword,ResultCallback<RoomListParser> resultCallback) {
        super(resultCallback);
        this.keyword = keyword;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.userBatchUrl(keyword);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public int getRequestId() {
        return 10002033;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RoomHistoryTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RoomHistoryTask that = (RoomHistoryTask) o;

        return keyword != null ? keyword.equals(that.keyword) : that.keyword == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null keyword adds 0, which keeps hashCode consistent with the null case in equals.
        result = 31 * result + (keyword != null ? keyword.hashCode() : 0);
        return result;
    }
}
