/*
 * Cacheable, context-free HTTP task that loads a paged user list for a user id and flag, and
 * parses it with a RoomListParser. Its URL embeds the task's own request id. Equality and hash
 * cover the user id and the flag.
 */
package app.room.task;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class TimedTask extends HttpTask<RoomListParser> {
    public long uid;
    public int flag;

    public TimedTask(long uid, int flag, ResultCallback<RoomListParser> resultCallback) {
        super(resultCallback);
        this.uid = uid;
        this.flag = flag;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        // Because getRequestId is called here, the URL and the reported request id always share
        // one value, and a subclass overriding getRequestId would change both.
        return ApiUrls.pagedUserListUrl(getRequestId(), uid, flag);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public int getRequestId() {
        return 10003003;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TimedTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TimedTask timedTask = (TimedTask) o;

        if (uid != timedTask.uid) return false;
        return flag == timedTask.flag;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        result = 31 * result + flag;
        return result;
    }
}
