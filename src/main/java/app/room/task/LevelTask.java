/*
 * Cacheable, context-free HTTP task that loads userFansUrl for a target id and parses the reply
 * with a RoomListParser. Two tasks match only when they have exactly the same class, equal base
 * state and the same target id. The hash mixes the base hash with that id.
 */
package app.room.task;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class LevelTask extends HttpTaskWithErrorToast<RoomListParser> {
    public int targetId;

    public LevelTask(int targetId, ResultCallback<RoomListParser> resultCallback) {
        super(resultCallback);
        this.targetId = targetId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.userFansUrl(targetId);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public int getRequestId() {
        return 10003012;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LevelTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LevelTask levelTask = (LevelTask) o;

        return targetId == levelTask.targetId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The int id is added directly; it needs none of the XOR folding used for long ids in
        // sibling tasks.
        result = 31 * result + targetId;
        return result;
    }
}
