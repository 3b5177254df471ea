/*
 * Requests one page of an area list for a room id and type id, and parses it with a
 * RoomListParser. The two constructors differ only in whether a Context goes to the base class.
 * equals and hashCode cover all four fields on top of the base state.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.request.ResultCallback;
import app.json.parse.RoomListParser;
import app.net.api.ApiUrls;

public class RoomQuadTask extends HttpTaskWithErrorToast<RoomListParser> {

    public long roomId;
    public int typeId;
    public int pageSize;
    public int pageNo;

    public RoomQuadTask(Context context, ResultCallback<RoomListParser> callback, long roomId, int typeId, int pageNo, int pageSize) {
        super(context, callback);

        this.roomId = roomId;
        this.typeId = typeId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * This constructor skips the Context but sets the same four fields in the same way.
     */
    public RoomQuadTask(ResultCallback<RoomListParser> callback, long roomId, int typeId, int pageNo, int pageSize) {
        super(callback);

        this.roomId = roomId;
        this.typeId = typeId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public int getRequestId() {
        return 20010302;
    }

    @Override
    public String getUrl() {
        // The arguments go in the order roomId, typeId, pageNo, pageSize. Note that pageNo and
        // pageSize are declared in the opposite order.
        return ApiUrls.areaListUrl(roomId, typeId, pageNo, pageSize);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class-literal check means a subclass instance never equals this class.
        if (o == null || RoomQuadTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RoomQuadTask that = (RoomQuadTask) o;

        if (roomId != that.roomId) return false;
        if (typeId != that.typeId) return false;
        if (pageNo != that.pageNo) return false;
        if (pageSize != that.pageSize) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The long is folded into an int by XOR-ing its high half into its low half. A roomId of
        // 4294967297 has both halves equal to 1, so it contributes 0, and a roomId of 5
        // contributes 5.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + typeId;
        result = 31 * result + pageNo;
        result = 31 * result + pageSize;
        return result;
    }
}
