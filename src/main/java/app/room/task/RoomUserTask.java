/*
 * Requests room family data for one room and one user, adds the app version code to the URL, and
 * parses the reply with an ActivityParser. equals and hashCode depend on the base state plus the
 * two ids.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.request.ResultCallback;
import app.json.parse.ActivityParser;
import app.net.api.ApiUrls;
import app.util3.Util;

public class RoomUserTask extends HttpTaskWithErrorToast<ActivityParser> {

    public long roomId;
    public long userId;

    public RoomUserTask(Context context, long roomId, long userId, ResultCallback<ActivityParser> callback) {
        super(context, callback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        return 50001002;
    }

    @Override
    public String getUrl() {
        // The version code is read fresh at each call and turned into its decimal string. It is
        // not a field, so it plays no part in equals or hashCode.
        return ApiUrls.roomFamilyUrl(roomId, userId, String.valueOf(Util.getVersionCode()));
    }

    @Override
    public ActivityParser newResultInstance() {
        return new ActivityParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RoomUserTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RoomUserTask that = (RoomUserTask) o;

        if (roomId != that.roomId) return false;
        if (userId != that.userId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each id is folded from 64 bits down to 32 before mixing. A userId of 10 contributes 10,
        // so a base of 0 with roomId 0 gives 0*31+10=10.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }
}
