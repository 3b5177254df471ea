/*
 * A cacheable paged request for a list, built from a user id, page index and page size, and parsed
 * by RoomListParser.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RoomListParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class RoomListTask extends HttpTaskWithErrorToast<RoomListParser> {

    public long userId;
    public int pageIndex;
    public int pageSize;

    /**
     * Unlike the other tasks here, this constructor takes the callback as its first argument.
     */
    public RoomListTask(ResultCallback<RoomListParser> callback, long userId, int pageIndex, int pageSize) {
        super(callback);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // Index and size go into the URL unchecked; no range is enforced here.
        return ApiUrls.buildListUrl(userId, pageIndex, pageSize);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestId() {
        return 20031010;
    }
}
