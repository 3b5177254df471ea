/*
 * Fetches recommendUsersUrl for a type and parses the reply with a RoomListParser, without
 * overriding isCacheable. The final type is the only field that equals and hashCode add to the
 * base class's comparison, so tasks for different types never compare equal.
 */
package app.room.task;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class StatusTask extends HttpTask<RoomListParser> {
    public final int type;

    public StatusTask(int type, ResultCallback<RoomListParser> resultCallback) {
        super(resultCallback);
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || StatusTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        StatusTask that = (StatusTask) o;

        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Tasks whose base hashes match end up with different hashes whenever their types differ.
        result = 31 * result + type;
        return result;
    }

    @Override
    public String getUrl() {
        return ApiUrls.recommendUsersUrl(type);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public int getRequestId() {
        return 10002003;
    }
}
