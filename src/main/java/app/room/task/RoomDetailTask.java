/*
 * Fetches details for a room id from userDetailUrl and parses them with a UserLiveParser. Unlike
 * most sibling tasks, it overrides neither isCacheable nor equality.
 */
package app.room.task;

import android.content.Context;

import app.http.request.ResultCallback;
import app.json.parse.UserLiveParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class RoomDetailTask extends HttpTask<UserLiveParser> {
    public long roomId;
    public RoomDetailTask(Context context, long rid, ResultCallback<UserLiveParser> resultCallback) {
        super(context, resultCallback);
        roomId = rid;
    }

    @Override
    public String getUrl() {
        return ApiUrls.userDetailUrl(roomId);
    }

    @Override
    public UserLiveParser newResultInstance() {
        return new UserLiveParser();
    }

    @Override
    public int getRequestId() {
        return 10005042;
    }
}
