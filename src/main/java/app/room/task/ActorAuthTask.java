/*
 * Builds a cacheable request for one actor and auth type, and parses the reply into a
 * GenericParser of ActorAuthInfo. The two public fields set in the constructor are read again each
 * time getUrl runs.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.meshow.room.struct.ActorAuthInfo;

import app.http.parser.GenericParser;
import app.http.request.BaseTask;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class ActorAuthTask extends BaseTask<GenericParser<ActorAuthInfo>> {

    /**
     * These fields are public and mutable, so assigning actorId or authType after construction
     * changes the next URL built.
     */
    public long actorId;
    public int authType;

    @Override
    public int getRequestId() {
        return 51020305;
    }

    @Override
    public String getUrl() {
        return ApiUrls.enterRoomUrl(actorId, authType);
    }

    @Override
    public GenericParser<ActorAuthInfo> newResultInstance() {
        // The empty braces create an anonymous subclass, which keeps ActorAuthInfo in its generic
        // superclass where reflection can read it. A plain constructor call would lose it to
        // erasure.
        return new GenericParser<ActorAuthInfo>() {
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    public ActorAuthTask(Context context, long actorId, int authType, ResultCallback<GenericParser<ActorAuthInfo>> callback) {
        super(context, callback);
        this.actorId = actorId;
        this.authType = authType;
    }
}
