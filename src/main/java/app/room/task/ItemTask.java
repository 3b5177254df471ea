/*
 * Cacheable HTTP task that fetches data for a room id and type, building the URL from both and
 * parsing with a RoomStarParser that receives the same type. Both fields are final, so the request
 * and its parser always see the type set at construction. Equality and hash add the room id to the
 * base class's checks.
 */
package app.room.task;

import android.content.Context;

import app.http.request.ResultCallback;
import app.json.parse.RoomStarParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class ItemTask extends HttpTaskWithErrorToast<RoomStarParser> {
    public final long roomId;
    public final int type;

    public ItemTask(Context context, long roomId, int pType, ResultCallback<RoomStarParser> resultCallback) {
        super(context, resultCallback);
        this.roomId = roomId;
        this.type = pType;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.followActorUrl(roomId, type);
    }

    @Override
    public RoomStarParser newResultInstance() {
        // Creates a fresh parser on each call, built with this task's type.
        return new RoomStarParser(type);
    }

    @Override
    public int getRequestId() {
        return 10005025;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ItemTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ItemTask itemTask = (ItemTask) o;

        return roomId == itemTask.roomId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }
}
