/*
 * Carries a room id, a user id and a timestamp into the paged URL builder and parses the reply
 * into RoomListParser. It is cacheable and does not override equals or hashCode.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RoomListParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class TripleIdTask extends HttpTaskWithErrorToast<RoomListParser> {
        public long roomId;
        public long userId;
        public long timestamp;

    /**
     * The callback comes before the ids here, unlike ParamTask, which shares this parser type but
     * takes the callback last.
     */
    public TripleIdTask(Context mContext, ResultCallback<RoomListParser> mCallback ,long roomId, long userId, long timestamp) {
        super(mContext, mCallback);
        this.roomId = roomId;
        this.userId = userId;
        this.timestamp = timestamp;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildPagedUrl(roomId, userId, timestamp);
    }

    @Override
    public int getRequestId() {
        return 51011002;
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }
    @Override
    public boolean isCacheable() {
        return true;
    }
}
