/*
 * Cacheable HTTP task that fetches actorInfoUrl for a user id and parses the reply with a
 * GuardListParser. Because it extends raw HttpTaskWithErrorToast, the callback's parser type is
 * not checked against the parser returned. Tasks with exactly the same class, equal base state and
 * the same user id are equal.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.GuardListParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class UserInfoTask extends HttpTaskWithErrorToast {
    public long userId;

    public UserInfoTask(Context context, long userId, ResultCallback<GuardListParser> resultCallback) {
        super(context, resultCallback);
        this.userId = userId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public AbstractParser newResultInstance() {
        return new GuardListParser();
    }

    @Override
    public String getUrl() {
        return ApiUrls.actorInfoUrl(userId);
    }

    @Override
    public int getRequestId() {
        return 20031003;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || UserInfoTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        UserInfoTask userInfoTask = (UserInfoTask) o;

        return userId == userInfoTask.userId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The cast keeps only the low 32 bits of the id, while equals still compares the full
        // 64-bit value.
        result = 31 * result + (int) userId;
        return result;
    }


}
