/*
 * Requests one page of a rank list for a type id and parses it with a RoomListParser. It is
 * reported as cacheable. equals and hashCode cover the three fields on top of the base state, so
 * repeated requests for the same page match.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class TypedPageTask extends HttpTaskWithErrorToast<RoomListParser> {

    public int typeId;
    public int pageNo;
    public int pageSize;

    public TypedPageTask(Context context, ResultCallback<RoomListParser> callback, int typeId, int pageNo, int pageSize) {
        super(context, callback);

        this.typeId = typeId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public int getRequestId() {
        return 10002004;
    }

    @Override
    public String getUrl() {
        // The arguments go in the order typeId, pageNo, pageSize, the same order the constructor
        // uses.
        return ApiUrls.rankListUrl(typeId, pageNo, pageSize);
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
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class-literal check means a subclass instance never equals this class.
        if (o == null || TypedPageTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TypedPageTask that = (TypedPageTask) o;

        if (typeId != that.typeId) return false;
        if (pageNo != that.pageNo) return false;
        if (pageSize != that.pageSize) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Worked example with a base of 0, typeId 1, pageNo 2 and pageSize 30: 1, then 1*31+2=33,
        // then 33*31+30=1053.
        result = 31 * result + typeId;
        result = 31 * result + pageNo;
        result = 31 * result + pageSize;
        return result;
    }
}
