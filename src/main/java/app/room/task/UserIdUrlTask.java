/*
 * Requests commentDetailUrl for one user id and parses the reply with a TagCodeParser. It is
 * reported as cacheable. equals and hashCode add the user id to the base state.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.AbstractParser;
import app.http.parser.TagCodeParser;
import app.net.api.ApiUrls;

public class UserIdUrlTask extends HttpTaskWithErrorToast {

    public long userId;

    @Override
    public int getRequestId() {
        return 20006006;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        // The id is read at each call, so assigning the public field changes the next URL built.
        return ApiUrls.commentDetailUrl(userId);
    }

    @Override
    public AbstractParser newResultInstance() {
        return new TagCodeParser();
    }

    public UserIdUrlTask(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This check uses getClass, so only instances of the same runtime class can be equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        UserIdUrlTask that = (UserIdUrlTask) o;

        if (userId != that.userId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The 64-bit id is folded to 32 bits first. With a base of 3 and userId 4, the result is
        // 3*31+4=97.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }
}
