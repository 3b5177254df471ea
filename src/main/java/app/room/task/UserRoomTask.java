/*
 * Cacheable HTTP task that loads one page of pagedUserListUrl for a user id and page index, and
 * parses it with a RoomListParser.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class UserRoomTask extends HttpTaskWithErrorToast<RoomListParser> {
    public int pageIndex;
    public long userId;

    public UserRoomTask(Context context, ResultCallback<RoomListParser> resultCallback,int pageIndex, long userId) {
        super(context, resultCallback);
        this.pageIndex = pageIndex;
        this.userId = userId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        // The literal repeats the value that getRequestId returns, and pageIndex fills the
        // argument slot that TimedTask uses for its flag.
        return ApiUrls.pagedUserListUrl(10003003, userId,pageIndex);
    }

    @Override
    public int getRequestId() {
        return 10003003;
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }
}
