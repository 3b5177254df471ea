/*
 * Cacheable HTTP task that fetches room details for a user id and parses the reply with a
 * RoomDetailParser. It extends the raw HttpTask type, so its parser is returned as AbstractParser.
 * Two tasks are equal when the base class agrees, they have exactly the same class and they carry
 * the same user id.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.RoomDetailParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class CountTask extends HttpTask {
    public long userId;

    public CountTask(Context context, long userId, ResultCallback<RoomDetailParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }


    @Override
    public AbstractParser newResultInstance() {
        return new RoomDetailParser();
    }

    @Override
    public String getUrl() {
        return ApiUrls.roomInfoUrl(userId);
    }

    @Override
    public int getRequestId() {
        return 50001013;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CountTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CountTask countTask = (CountTask) o;

        return userId == countTask.userId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // XOR of the high and low halves folds the long id into the int hash.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }
}
