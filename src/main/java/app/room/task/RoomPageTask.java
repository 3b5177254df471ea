/*
 * Requests one page of a user list for a room and parses it with a RoomListParser. The two
 * constructors differ only in whether a Context goes to the base class.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class RoomPageTask extends HttpTaskWithErrorToast<RoomListParser> {

    public int pageNo;
    public long roomId;

    public RoomPageTask(Context context, ResultCallback<RoomListParser> callback, int pageNo, long roomId) {
        super(context, callback);
        this.pageNo = pageNo;
        this.roomId = roomId;
    }

    @Override
    public int getRequestId() {
        return 10003004;
    }

    @Override
    public String getUrl() {
        // The same numeric constant that getRequestId returns is passed here as the first URL
        // argument. Changing one of them without the other makes the two values differ.
        return ApiUrls.pagedUserListUrl(10003004, roomId, pageNo);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * This variant passes no Context to the base class and otherwise sets the same two fields.
     */
    public RoomPageTask(ResultCallback<RoomListParser> callback, int pageNo, long roomId) {
        super(callback);
        this.pageNo = pageNo;
        this.roomId = roomId;
    }
}
